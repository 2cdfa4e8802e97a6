/*
 * Draws a scrolling time ruler in milliseconds. Ticks every internal ms slide under a fixed center
 * cursor, every fifth tick carries a seconds label, and a shade bitmap covers the whole view.
 * current holds the selected time, which onMeasure and setCurrent turn into the base SeekBarView
 * percent as current / duration. When the base class reports state 8, onStateUpdate snaps the
 * position to the nearest tenth of the duration (or up to minimize if below it) and passes the
 * result to the seek listener.
 */
package com.prilanor.android.media.ui.common.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.util.AttributeSet;

import androidx.annotation.NonNull;

import com.prilanor.android.ui.custom.seek.SeekBarView;
import com.selnelio.tools.FormatUtils;
import com.selnelio.tools.ScreenUtils;
import com.selnelio.tools.ViewKits;

import selnelio.medialib.R;

public final class TimerSeekBar extends SeekBarView {

    private int internal = 100;
    private int gapWidth = 30;
    private int dividerWidth = 5;
    /**
     * All time fields are in milliseconds. The defaults give a 5000 ms ruler with a 500 ms floor
     * and 2000 ms selected.
     */
    private int duration = 5000;
    private int minimize = 500;
    private int current = 2000;
    private int line = 0xFFCCCCCC;
    private int divider = 0xFFFFFFFF;
    private int origin = Color.RED;
    private Paint paint = new Paint();
    private RectF lineRect = new RectF();
    private RectF dividerRect = new RectF();
    private Rect indicatorSrc = new Rect();
    private RectF indicatorDst = new RectF();
    private Rect shadeSrc = new Rect();
    private RectF shadeDst = new RectF();
    private final Bitmap indicator;
    private final Bitmap shade;

    public TimerSeekBar(Context context) {
        this(context, null);
    }

    public int getDuration() {
        return this.duration;
    }

    @Override
    protected void onDraw(@NonNull final Canvas canvas) {
        super.onDraw(canvas);
        // 5000 / 100 gives 50 ticks. This is recomputed on every draw, so setDuration and
        // setInternal take effect on the next frame; internal must not be 0.
        int intervalNum = duration / internal;
        int width = intervalNum * gapWidth;
        this.setContentLength(width);
        float dx = getOrigin() + this.getOffset();

        //draw base line
        lineRect.set(0, 0, width, 4);
        lineRect.offsetTo(dx, getMeasuredHeight() / 2);
        paint.setColor(line);
        paint.setStyle(Paint.Style.FILL);
        canvas.drawRect(lineRect, paint);

        // draw divider
        paint.setColor(divider);
        paint.setStyle(Paint.Style.FILL);
        for (int i = 1; i <= intervalNum; i++) {
            if (i % 5 == 0) {
                dividerRect.set(0, 0, dividerWidth, 18);
                dividerRect.offsetTo(dx + gapWidth * i, getMeasuredHeight() / 2 - 10);
                // The label is the tick's time in seconds with one decimal, centered under the
                // tick: tick 5 at 100 ms steps reads 0.5 followed by the unit string.
                canvas.drawText(FormatUtils.formatDouble(internal * i / 1000.0, 1) +
                                getContext().getResources().getString(R.string.media_unit_second),
                        dividerRect.centerX(),
                        lineRect.bottom + paint.getTextSize() / 2 + 18
                                + ViewKits.getTextVerticalOffset(paint),
                        paint);
            } else {
                dividerRect.set(0, 0, dividerWidth, 12);
                dividerRect.offsetTo(dx + gapWidth * i, getMeasuredHeight() / 2 - 5);
            }

            // Both kinds of tick are drawn here, after any label, still in the divider color.
            canvas.drawRect(dividerRect, paint);

        }

        //draw indicator
        indicatorDst.offsetTo(this.getOrigin() - indicatorDst.width() / 2, lineRect.bottom - indicatorSrc.height());
        canvas.drawBitmap(indicator, indicatorSrc, indicatorDst, paint);
        // The shade is drawn last and stretched to the full view, so it covers both the ruler and
        // the cursor.
        canvas.drawBitmap(shade, shadeSrc, shadeDst, paint);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        setOrigin(getMeasuredWidth() / 2);
        shadeDst.set(0, 0, getMeasuredWidth(), getMeasuredHeight());
        int width = this.duration / this.internal * this.gapWidth;
        this.setContentLength(width);
        // The percent is restored from current on every measure: 2000 / 5000 = 0.4.
        this.setPercent(current * 1f / duration);
    }

    @Override
    protected void onStateUpdate(int state) {
        super.onStateUpdate(state);
        float percent = getPercent();
        switch (state) {
            case 8:
                float avg = percent;
                // Below 500 / 5000 = 0.1, the selection is pulled up to minimize.
                if (avg < (minimize * 1f / duration)) {
                    setCurrent(minimize);
                } else {
                    // Rounds to tenths of the duration: 0.43 becomes 0.4, making current 2000 ms.
                    // With a 5000 ms duration each tenth is a 500 ms step.
                    percent = Math.round(percent * 10f) / 10f;
                    current = Math.round(percent * duration);
                    smoothTo(percent);
                }

                // mSeekListener comes from the base class and may be null. It receives state 8
                // with the percent read after the snap was requested.
                if (mSeekListener != null) {
                    mSeekListener.onSeekUpdate(8, getPercent(), false);
                }
                break;
        }
        invalidate();
    }

    public void reset() {
        // Returns to the 2000 ms default position.
        setCurrent(2000);
    }

    public void setCurrent(final int current) {
        this.current = current;
        // Maps the time onto the ruler as current over duration, so 2000 of 5000 moves to 0.4.
        smoothTo(current * 1f / duration);
        postInvalidate();
    }

    public void setDuration(final int duration) {
        this.duration = duration;
        // This only triggers a redraw; the selected time is not mapped onto the new duration until
        // the next setCurrent or measure.
        postInvalidate();
    }

    public void setInternal(final int internal) {
        this.internal = internal;
        postInvalidate();
    }

    public TimerSeekBar(Context context, AttributeSet attrs) {
        super(context, attrs);

        // Unlike RateSeekBar, this setup also runs in edit mode. Scrolling, smooth moves and fling
        // are all enabled.
        this.setScrollMode(true);
        this.setSmoothEnable(true);
        this.setFlingEnable(true);
        this.gapWidth = ScreenUtils.dpToPx(context, 10);
        this.dividerWidth = ScreenUtils.dpToPx(context, 1);

        paint.setAntiAlias(true);
        paint.setTextAlign(Paint.Align.CENTER);
        paint.setTextSize(ScreenUtils.dpToPx(context, 11));
        paint.setColor(Color.WHITE);

        indicator = BitmapFactory.decodeResource(context.getResources(), R.drawable.media_seek_bar_cursor);
        shade = BitmapFactory.decodeResource(context.getResources(), R.drawable.media_seek_bar_shade);

        indicatorSrc.set(0, 0, indicator.getWidth(), indicator.getHeight());
        indicatorDst.set(indicatorSrc);
        shadeSrc.set(0, 0, shade.getWidth(), shade.getHeight());
    }
}
