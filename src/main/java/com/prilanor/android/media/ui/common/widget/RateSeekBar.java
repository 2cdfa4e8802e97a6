/*
 * Draws a horizontally scrolling ruler for choosing a bitrate. Tick marks slide under a cursor
 * bitmap that stays at the view's center, and the value under the cursor is drawn above it. The
 * base SeekBarView holds the position as a percent. getCurrent maps that percent onto
 * minimize..minimize+range (50..1000 with the defaults), and the bitrate getters multiply the
 * result by 1024. onMeasure and onDraw both give the base class the ruler length, and setBitrate
 * turns a rate back into a percent.
 */
package com.prilanor.android.media.ui.common.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.util.AttributeSet;

import androidx.annotation.NonNull;

import com.prilanor.android.logcat.Logcat;
import com.prilanor.android.ui.custom.seek.SeekBarView;
import com.selnelio.tools.ScreenUtils;
import com.selnelio.tools.ViewKits;

import selnelio.medialib.R;

public final class RateSeekBar extends SeekBarView {

    /**
     * Together with minimize, this sets the selectable span: values run from minimize to minimize
     * + range, which is 50 to 1000 by default.
     */
    private int range = 950;
    private int minimize = 50;
    private final Logcat logcat = Logcat.forObject(this);
    private int interval = 10;
    private int gapWidth = 30;
    private int dividerWidth = 10;
    private int current = 100;
    private int line = 0xFFCCCCCC;
    private int divider = 0xFFFFFFFF;
    /**
     * Holds the bitrate captured when the base class reports state 8, and stays 0 until that
     * happens.
     */
    private int lastRate;
    private Paint paint = new Paint();
    private RectF lineRect = new RectF();
    private RectF dividerRect = new RectF();
    private Rect indicatorSrc = new Rect();
    private RectF indicatorDst = new RectF();
    private Rect shadeSrc = new Rect();
    private RectF shadeDst = new RectF();
    private final Bitmap indicator;
    private final Bitmap shade;

    public RateSeekBar(Context context) {
        this(context, null);
    }

    private int getCurrent() {
        // The cast truncates before minimize is added: a percent of 0.5 gives 475 + 50 = 525.
        return ((int) (getPercent() * range) + minimize);
    }

    public int getBitrate() {
        // Scales the ruler value by 1024, so 525 becomes 537600.
        return getCurrent() * 1024;
    }

    public int getLastRate() {
        return lastRate;
    }

    public int getMaxRate() {
        return (minimize + range) * 1024;
    }

    public int getMinRate() {
        return minimize * 1024;
    }

    @Override
    protected void onDraw(@NonNull Canvas canvas) {
        super.onDraw(canvas);
        if (isInEditMode()) {
            return;
        }

        // 950 / 10 gives 95 ticks spaced gapWidth apart, so the line is 95 * gapWidth pixels long.
        int intervalNum = range / interval;
        int lineWidth = intervalNum * gapWidth;
        this.setContentLength(lineWidth);
        // The ruler starts at the center origin and is shifted by the base class offset, so the
        // ruler moves while the cursor stays put.
        float dx = getOrigin() + this.getOffset();

        // draw base line
        lineRect.set(0, 0, lineWidth, 4);
        lineRect.offsetTo(dx, getMeasuredHeight() / 2);
        paint.setColor(line);
        paint.setStyle(Paint.Style.FILL);
        canvas.drawRect(lineRect, paint);

        // draw divider
        paint.setColor(divider);
        paint.setStyle(Paint.Style.FILL);
        for (int i = 1; i <= intervalNum; i++) {
            // Every fifth tick is drawn taller, 18 px instead of 12, and raised further so both
            // kinds stay centered on the line.
            if (i % 5 == 0) {
                dividerRect.set(0, 0, dividerWidth, 18);
                dividerRect.offsetTo(dx + i * gapWidth, getMeasuredHeight() / 2 - 10);
                canvas.drawRect(dividerRect, paint);
            } else {
                dividerRect.set(0, 0, dividerWidth, 12);
                dividerRect.offsetTo(dx + i * gapWidth, getMeasuredHeight() / 2 - 5);
                canvas.drawRect(dividerRect, paint);
            }
        }

        // draw indicator
        indicatorDst.offsetTo(this.getOrigin() - indicatorDst.width() / 2, lineRect.bottom - indicatorSrc.height());
        canvas.drawBitmap(indicator, indicatorSrc, indicatorDst, paint);
        // The value is centered by the CENTER alignment set in the constructor and is drawn in the
        // divider color still set on the paint.
        canvas.drawText(getCurrent() + "", indicatorDst.centerX(), indicatorDst.top - paint.getTextSize() / 2
                - ViewKits.getTextVerticalOffset(paint), paint);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        if (isInEditMode()) {
            return;
        }
        // The cursor sits at half the measured width. Content length is also set here so the base
        // class has it before the first draw.
        setOrigin(getMeasuredWidth() / 2);
        shadeDst.set(0, 0, getMeasuredWidth(), getMeasuredHeight());
        int intervalNum = range / interval;
        int lineWidth = intervalNum * gapWidth;
        this.setContentLength(lineWidth);
    }

    @Override
    protected void onStateUpdate(int state) {
        super.onStateUpdate(state);
        invalidate();
        if (8 == state) {
            lastRate = getBitrate();
        }
    }

    public void setBitrate(int newRate) {
        // Inverse of getBitrate: 537600 / 1024 = 525, minus 50 gives 475, which becomes percent
        // 475 / 950 = 0.5. Rounding puts rates that are not multiples of 1024 on the nearest step.
        current = Math.round(newRate / 1024f) - minimize;
        setPercent(current * 1f / range);
        postInvalidate();
    }

    public RateSeekBar(Context context, AttributeSet attrs) {
        super(context, attrs);

        this.setScrollMode(true);
        // In the layout editor the dp conversions and paint setup are skipped, but the bitmaps are
        // still decoded.
        if (!isInEditMode()) {
            this.gapWidth = ScreenUtils.dpToPx(context, 4);
            this.dividerWidth = ScreenUtils.dpToPx(context, 1);

            paint.setAntiAlias(true);
            paint.setTextAlign(Paint.Align.CENTER);
            paint.setTextSize(ScreenUtils.dpToPx(context, 11));
            paint.setColor(0xFFFFFFFF);
        }

        indicator = BitmapFactory.decodeResource(context.getResources(), R.drawable.media_seek_bar_cursor);
        shade = BitmapFactory.decodeResource(context.getResources(), R.drawable.media_seek_bar_shade);

        indicatorSrc.set(0, 0, indicator.getWidth(), indicator.getHeight());
        // The destination rect copies the bitmap size, so the cursor is drawn unscaled and onDraw
        // only moves it.
        indicatorDst.set(indicatorSrc);
        shadeSrc.set(0, 0, shade.getWidth(), shade.getHeight());
    }
}
