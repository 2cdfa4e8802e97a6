/*
 * Shows a standard SeekBar turned to stand vertically, with its maximum at the top. Measurement
 * swaps the width and height specs and results, size changes reach the superclass swapped, and
 * drawing rotates the canvas so the horizontal bar fills the tall view. Touches set progress from
 * the finger's y position, and fromUser marks a gesture in progress.
 */
package com.prilanor.android.ui.custom.seek;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.appcompat.widget.AppCompatSeekBar;

/**
 * 垂直SeekBar
 */
public class VerticalSeekBar extends AppCompatSeekBar {
    /**
     * True from ACTION_DOWN until ACTION_UP or ACTION_CANCEL.
     */
    private boolean fromUser;

    public VerticalSeekBar(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public VerticalSeekBar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public VerticalSeekBar(Context context) {
        super(context);
    }

    /**
     * 设置滑块进度
     *
     * @param progress 进度值
     */
    private void refreshProgress(int progress) {
        setProgress(progress);
        onSizeChanged(getWidth(), getHeight(), 0, 0);
    }

    public boolean isFromUser() {
        return fromUser;
    }

    @Override
    protected void onDraw(Canvas c) {
        // Rotating -90 degrees and then shifting by -height maps the bar's horizontal axis onto
        // the view's height, running from bottom to top.
        c.rotate(-90);
        c.translate(-getHeight(), 0);
        super.onDraw(c);
    }

    @Override
    protected synchronized void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Measures with the specs swapped, then swaps the result back, so the bar's length comes
        // from the view's height.
        super.onMeasure(heightMeasureSpec, widthMeasureSpec);
        setMeasuredDimension(getMeasuredHeight(), getMeasuredWidth());
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        // The superclass always receives width and height swapped, matching the rotated drawing.
        super.onSizeChanged(h, w, oldh, oldw);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!isEnabled()) {
            return false;
        }
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                fromUser = true;
                break;
            case MotionEvent.ACTION_MOVE:
                // Progress falls as y grows: max 100, height 400 and y 100 give 100 - 25 = 75, so
                // the top is max and the bottom is 0.
                refreshProgress(getMax() - (int) (getMax() * event.getY() / getHeight()));
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                refreshProgress(getMax() - (int) (getMax() * event.getY() / getHeight()));
                fromUser = false;
                break;
            default:
                break;
        }
        return true;
    }

    @Override
    public synchronized void setProgress(int progress) {
        super.setProgress(progress);
        invalidate();
        // Re-runs the size-change path with the current size, so the superclass lays the bar out
        // again at the rotated size.
        onSizeChanged(getWidth(), getHeight(), 0, 0);
    }
}
