/*
 * Draws a square colour swatch that stays blank until setColorInfo supplies its colours and marks
 * it active. onMeasure derives the square's size, centre and radii, and onDraw reads them.
 * Unselected, it draws a rounded square in the colour, optionally outlined in the stroke colour.
 * Selected, it draws a grey rounded square with a smaller circle of the colour inside, optionally
 * outlined. When a stroke is requested but the stroke colour is 0, it falls back to drawNoStroke.
 */
package com.prilanor.android.media.ui.modul.subtitles.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;

import androidx.annotation.ColorInt;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;

import com.selnelio.tools.ScreenUtils;

public class ColorView extends View {
    private static final int DRAWABLE_RES_STROKE_NULL = 0;
    private static final int DRAWABLE_RES_STROKE_NORMAL = 0;
    private static final int DEFAULT_STROKE_COLOR = 0xFFFFFFFF;
    private static final int COLOR_ACTIVE = 0xFF646464;
    private Paint paint = new Paint();
    private float defRadius;
    private float selectRadius;
    private float center;
    private float size;
    private boolean isSelected = false, isStroke;
    private float strokeWidth;
    private boolean isActive;
    @ColorInt
    private int color;
    @ColorInt
    private int strokeColor;
    private int rectRound;
    private RectF rectF = new RectF();

    public ColorView(Context context) {
        this(context, null);
    }

    public ColorView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ColorView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // The 2dp stroke width and 4dp corner radius are converted to pixels once here, and every
        // drawing branch reuses them.
        strokeWidth = ScreenUtils.dpToPx(context, 2.0F);
        rectRound = ScreenUtils.dpToPx(context, 4.0F);
        paint.setAntiAlias(true);
    }

    private void drawNoStroke(Canvas canvas) {
        Context context = getContext();
        Drawable drawable = ContextCompat.getDrawable(context, isSelected ? DRAWABLE_RES_STROKE_NORMAL : DRAWABLE_RES_STROKE_NORMAL);
        if (drawable != null) {
            // When selected, the drawable is inset on every side. With size 100 this gives bounds
            // (20, 20, 80, 80), because 100 - 100 * 0.8 = 20. When unselected, it covers 0..size.
            int left = isSelected ? (int) (size - size * 0.8f) : DRAWABLE_RES_STROKE_NULL;
            int top = isSelected ? (int) (size - size * 0.8f) : DRAWABLE_RES_STROKE_NULL;
            int right = isSelected ? (int) (size * 0.8f) : (int) size;
            int bottom = isSelected ? (int) (size * 0.8f) : (int) size;
            drawable.setBounds(left, top, right, bottom);
            drawable.draw(canvas);
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // isActive only becomes true in setColorInfo, so a swatch that never received colour info
        // draws nothing.
        if (!isActive) {
            return;
        }
        if (!isSelected) {
            if (!isStroke) {
                paint.setStyle(Paint.Style.FILL);
                paint.setColor(color);
                paint.setStyle(Paint.Style.FILL);
                rectF.set(0, 0, size, size);
                canvas.drawRoundRect(rectF, rectRound, rectRound, paint);
            } else if (strokeColor != 0) {
                paint.setStyle(Paint.Style.FILL);
                paint.setColor(color);
                rectF.set(0, 0, size, size);
                canvas.drawRoundRect(rectF, rectRound, rectRound, paint);
                paint.setStyle(Paint.Style.STROKE);
                paint.setStrokeWidth(strokeWidth);
                paint.setColor(strokeColor);
                // A stroke is centred on its path, so the rectangle is inset by half the width to
                // keep the whole outline inside the square. With strokeWidth 6 and size 100, the
                // rectangle runs from 3 to 97.
                rectF.set(strokeWidth / 2, strokeWidth / 2, size - strokeWidth / 2, size - strokeWidth / 2);
                canvas.drawRoundRect(rectF, rectRound, rectRound, paint);
            } else {
                drawNoStroke(canvas);
            }
        } else {
            paint.setStyle(Paint.Style.FILL);
            paint.setColor(COLOR_ACTIVE);
            rectF.set(0, 0, size, size);
            canvas.drawRoundRect(rectF, rectRound, rectRound, paint);
            if (!isStroke) {
                paint.setStyle(Paint.Style.FILL);
                paint.setColor(color);
                canvas.drawCircle(center, center, selectRadius, paint);
            } else if (strokeColor != 0) {
                paint.setStyle(Paint.Style.FILL);
                paint.setColor(color);
                // The filled circle is shrunk by half the stroke width so that the outline drawn
                // at selectRadius covers the circle's edge.
                canvas.drawCircle(center, center, selectRadius - strokeWidth / 2, paint);
                paint.setStyle(Paint.Style.STROKE);
                paint.setStrokeWidth(strokeWidth);
                paint.setColor(strokeColor);
                canvas.drawCircle(center, center, selectRadius, paint);
            } else {
                drawNoStroke(canvas);
            }
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // The side is the smaller of the two spec sizes, and all drawing uses a square anchored at
        // the top-left. With specs 120 and 100 and strokeWidth 6, size is 100, center is 50,
        // defRadius is 47 and selectRadius is 30.55.
        size = Math.min(MeasureSpec.getSize(widthMeasureSpec), MeasureSpec.getSize(heightMeasureSpec));
        center = size / 2;
        defRadius = center - strokeWidth / 2;
        selectRadius = defRadius * 0.65f;
    }

    /**
     * All four values are replaced together, the view is made active and a redraw is requested, so
     * one call fully defines what onDraw shows.
     */
    public void setColorInfo(int color, int strokeColor, boolean isStroke, boolean isSelected) {
        this.color = color;
        this.strokeColor = strokeColor;
        this.isStroke = isStroke;
        this.isSelected = isSelected;
        this.isActive = true;
        invalidate();
    }

    @Override
    public void setSelected(boolean selected) {
        this.isSelected = selected;
        invalidate();
    }
}
