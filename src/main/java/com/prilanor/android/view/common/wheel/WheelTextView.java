package com.prilanor.android.view.common.wheel;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;

/**
 * A wheel of text items with two lines above and below the current item.
 */
public class WheelTextView extends WheelView {
    private final Paint linePaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public WheelTextView(Context context) {
        this(context, null);
    }

    public WheelTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        linePaint.setColor(0x1A000000);
        linePaint.setStrokeWidth(getResources().getDisplayMetrics().density);
    }

    public void setLineColor(int color) {
        linePaint.setColor(color);
        invalidate();
    }

    @Override
    protected void drawCenter(Canvas canvas, int top, int bottom) {
        canvas.drawLine(0, top, getWidth(), top, linePaint);
        canvas.drawLine(0, bottom, getWidth(), bottom, linePaint);
    }
}
