/*
 * Draws a page indicator for a pager: a row of dots, or a one-based "n/count" text once the page
 * count exceeds an upper limit. Dot radius, spacing, colors and outlined-or-filled unselected dots
 * come from XML attributes or setters. initData sets the count and requests a re-measure, and
 * setCurrentPage moves the highlight and redraws. Measuring and drawing share one geometry: each
 * dot takes 2*radius plus the interval, so dot i's centre is at paddingLeft + radius + i*(2*radius
 * + interval).
 */
package com.prilanor.android.gallery.indicator;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.text.Layout;
import android.text.TextPaint;
import android.util.AttributeSet;
import android.view.View;

import com.prilanor.android.gallery.R;

/**
 * 圆点指示器
 */
public class DotIndicator extends View {
    /**
     * Radius in pixels. Built from code it is a raw 4 px; from XML it comes from dot_radius.
     */
    private int mRadiusPx = 4;
    private int mTextHeight;
    private final Paint mPaintStroke = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint mPaintFill = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint mPaintFillDef = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final TextPaint mPaintText = new TextPaint(Paint.ANTI_ALIAS_FLAG);

    private int mCurrentScrollOffset = 0;
    private int mFlowWidth = 0;
    private int mCount = 1;
    private int mCurrentItem=0;
    /**
     * Without a circleInterval attribute the gap equals the resolved radius. For example, a 6 px
     * radius gives a 6 px gap.
     */
    private int mCircleInterval = mRadiusPx;
    /**
     * Above this count the counter text replaces the dots. The default is 10, so 11 pages show
     * "1/11".
     */
    private int mUpLimit = 10;
    private float mDensity;
    /**
     * When true, unselected dots are drawn as outlines with the stroke paint; when false, they are
     * filled with mPaintFillDef.
     */
    private boolean hasStroke = true;

    public DotIndicator(Context context) {
        super(context);
        // Density must be set before initColors, because the text size is scaled by it.
        mDensity = getContext().getResources().getDisplayMetrics().density;
        initColors(Color.WHITE, Color.WHITE, Color.TRANSPARENT);
    }

    public DotIndicator(Context context, AttributeSet attrs) {
        super(context, attrs);
        //Retrieve styles attributes
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.DotIndicator);
        // If reading an attribute throws, the trace is printed and the rest of the setup,
        // including initColors, is skipped. The TypedArray is still recycled in finally.
        try {
            int fillColor = a.getColor(R.styleable.DotIndicator_fillColor, Color.WHITE);
            int strokeColor = a.getColor(R.styleable.DotIndicator_strokeColor, Color.WHITE);
            hasStroke = a.getBoolean(R.styleable.DotIndicator_hasStroke, true);
            int fillDefColor = a.getColor(R.styleable.DotIndicator_fillDefColor, Color.TRANSPARENT);
            // getDimension returns pixels and the cast truncates, so 3dp at density 2.75 gives
            // 8.25, stored as 8.
            mRadiusPx = (int) a.getDimension(R.styleable.DotIndicator_dot_radius, mRadiusPx);
            mCircleInterval = (int) a.getDimension(R.styleable.DotIndicator_circleInterval, mRadiusPx);
            mDensity = getContext().getResources().getDisplayMetrics().density;
            initColors(fillColor, strokeColor, fillDefColor);
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            a.recycle();
        }
    }

    private void initColors(int fill, int stroke, int fillDef) {
        mPaintStroke.setStyle(Paint.Style.STROKE);
        mPaintStroke.setColor(stroke);
        mPaintFill.setStyle(Paint.Style.FILL);
        mPaintFill.setColor(fill);
        mPaintFillDef.setStyle(Paint.Style.FILL);
        mPaintFillDef.setColor(fillDef);
        mPaintText.setColor(Color.WHITE);
        // 18 scaled by density, for example 54 px at density 3.
        mPaintText.setTextSize(18*mDensity);
        Paint.FontMetrics fontMetrics = mPaintText.getFontMetrics();
        // Line height runs from top (negative) to descent, rounded up, plus 2 px. With top -20.3
        // and descent 5.1, ceil(25.4) = 26 and the result is 28.
        mTextHeight = (int) (Math.ceil(fontMetrics.descent - fontMetrics.top)+2);
    }

     /**
      * In counter mode the spec is ignored and the height is padding plus text height. In dot mode
      * EXACTLY keeps the given size. AT_MOST and UNSPECIFIED want padding plus one diameter, and
      * AT_MOST caps it at the spec size.
      */
     private int measureHeight(int heightMeasureSpec) {
        int heightMode = MeasureSpec.getMode(heightMeasureSpec);
        //We were told how big to be
        int result = MeasureSpec.getSize(heightMeasureSpec);
        // Uses the same threshold as onDraw, so the height always matches the drawing mode.
        if(mCount>mUpLimit){
            result = getPaddingTop() + getPaddingBottom() + mTextHeight;
        }else {
            switch (heightMode) {
                case MeasureSpec.EXACTLY:
                    break;
                case MeasureSpec.AT_MOST:
                case MeasureSpec.UNSPECIFIED:
                    result = getPaddingTop() + getPaddingBottom() + mRadiusPx * 2;
                    if (heightMode == MeasureSpec.AT_MOST) {
                        result = Math.min(result, MeasureSpec.getSize(heightMeasureSpec));
                    }
                    break;
            }
        }
        return result;
    }

    /**
     * Width always follows the dot layout, even in counter mode. For example, 5 dots of radius 4
     * with a 4 px gap and no padding give 5*8 + 4*4 = 56 px, capped in AT_MOST mode.
     */
    private int measureWidth(int widthMeasureSpec) {
        int widthMode = MeasureSpec.getMode(widthMeasureSpec);
        //We were told how big to be
        int result = MeasureSpec.getSize(widthMeasureSpec);
        switch (widthMode) {
            case MeasureSpec.EXACTLY:
                break;
            case MeasureSpec.AT_MOST:
            case MeasureSpec.UNSPECIFIED: {
                result = getPaddingLeft() + getPaddingRight()
                        + mCount * 2 * mRadiusPx + (mCount - 1) * mCircleInterval;
                if (widthMode == MeasureSpec.AT_MOST) {
                    result = Math.min(result, MeasureSpec.getSize(widthMeasureSpec));
                }
                break;
            }
        }
        return result;
    }

    /**
     * The width depends on the count, so a new count needs the requestLayout re-measure before it
     * sizes correctly.
     */
    public void initData(int count ,int width){
        mCount = count;
        mFlowWidth = width;
        requestLayout();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        // Every background dot is drawn first. The current one is then overdrawn with the fill
        // paint at the same centre.
        if (mCount <= mUpLimit) {
            //Draw background circles, stroked or filled
            for (int iLoop = 0; iLoop < mCount; iLoop++) {
                // With padding 0, radius 4 and interval 4, the centres are at 4, 16, 28, and so
                // on.
                float drawLong = getPaddingLeft() + mRadiusPx
                        +(mRadiusPx * 2 + mCircleInterval) * iLoop;
                if (hasStroke) {
                    canvas.drawCircle(drawLong, getPaddingTop() + mRadiusPx, mRadiusPx, mPaintStroke);
                } else {
                    canvas.drawCircle(drawLong, getPaddingTop() + mRadiusPx, mRadiusPx, mPaintFillDef);
                }
            }
            // Same step as the loop. In the example above, item 2 gives move 24 and a centre of
            // 28, exactly over the third dot.
            int move = ( mRadiusPx * 2 + mCircleInterval) * mCurrentItem;
            float stroke =  getPaddingLeft() + mRadiusPx+move;
            canvas.drawCircle(stroke, getPaddingTop() + mRadiusPx, mRadiusPx, mPaintFill);
        } else {
            CharSequence string =  (mCurrentItem+1)+"/"+mCount;
            // The measured text width centres the counter horizontally within the measured view
            // width.
            float maxWidth = android.text.Layout.getDesiredWidth(string,mPaintText);
            // The counter is one-based: item 0 of 12 reads "1/12". The baseline sits at padding
            // top plus the font's ascent above the baseline.
            canvas.drawText( string.toString(),(getMeasuredWidth()- maxWidth)/2,getPaddingTop() - mPaintText.getFontMetrics().top,mPaintText);
        }
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        setMeasuredDimension(
                measureWidth(widthMeasureSpec),
                measureHeight(heightMeasureSpec));
    }

    public void onScrolled(int offset, int distance, int offsetPercent, int trigger) {
        mCurrentScrollOffset = offset;
        invalidate();
    }

    /**
     * Index is zero-based; the redraw moves the filled dot or changes the counter text.
     */
    public void setCurrentPage(int pos) {
        mCurrentItem=pos;
        invalidate();
    }

    public void setFillColor(int color) {
        mPaintFill.setColor(color);
        invalidate();
    }

    /**
     * Switches unselected dots from outlines to fills. setStrokeColor does not switch them back.
     */
    public void setFillDefColor(int color) {
        hasStroke = false;
        mPaintFillDef.setColor(color);
        invalidate();
    }


    public void setStrokeColor(int color) {
        mPaintStroke.setColor(color);
        invalidate();
    }

    /**
     * Takes effect at the next measure and draw, where the limit decides both the height and the
     * drawing mode.
     */
    public void setUpLimit(int mUpLimit) {
        this.mUpLimit = mUpLimit;
    }
}
