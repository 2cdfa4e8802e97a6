/*
 * A standard seek bar turned on its side. Measuring and size changes swap width and height before
 * reaching the parent, and drawing rotates the canvas a quarter turn counter-clockwise. Touches
 * map the vertical position to progress with the top as maximum. Each progress change re-runs the
 * swapped size change using the current width and height.
 */
package com.prilanor.android.progressive.seek;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.appcompat.widget.AppCompatSeekBar;

public class VerticalSeekBar extends AppCompatSeekBar {

    /**
     * True between a DOWN and the following UP or CANCEL.
     */
    private boolean fromUser;

    public VerticalSeekBar(Context context) {
        super(context);
    }

    public VerticalSeekBar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public VerticalSeekBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    private void refreshProgress(int progress) {
        setProgress(progress);
        onSizeChanged(getWidth(), getHeight(), 0, 0);
    }

    public boolean isFromUser() {
        return fromUser;
    }

    @Override
    protected void onDraw(Canvas c) {
        // After the -90 rotation, shifting by minus the height along the rotated x axis brings the
        // bar back into view with its start at the bottom.
        c.rotate(-90);
        c.translate(-getHeight(), 0);
        super.onDraw(c);
    }

    @Override
    protected synchronized void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Measures with the specs swapped, then swaps the result back, so the parent's horizontal
        // length becomes this view's height.
        super.onMeasure(heightMeasureSpec, widthMeasureSpec);
        setMeasuredDimension(getMeasuredHeight(), getMeasuredWidth());
    }


    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(h, w, oldh, oldw);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!isEnabled())
            return false;
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                fromUser = true;
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // Progress counts up from the bottom: with max 100 and height 400, a touch at y
                // 100 gives 100 - 25 = 75.
                int progress = getMax() - (int) (getMax() * event.getY() / getHeight());
                refreshProgress(progress);
                fromUser = false;
                break;
            case MotionEvent.ACTION_MOVE:
                progress = getMax() - (int) (getMax() * event.getY() / getHeight());
                refreshProgress(progress);
                break;
        }
        return true;
    }

    @Override
    public synchronized void setProgress(int progress) {
        super.setProgress(progress);
        invalidate();
        onSizeChanged(getWidth(), getHeight(), 0, 0);
    }
}
