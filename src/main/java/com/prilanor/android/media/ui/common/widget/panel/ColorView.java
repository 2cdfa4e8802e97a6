/*
 * A circular colour swatch drawn over the image view. onMeasure forces a square of the measured
 * width and records that width; onDraw paints a filled disc when unselected, or a stroked ring
 * with a small filled dot when selected, both in the colour set by setPaintColor.
 */
package com.prilanor.android.media.ui.common.widget.panel;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;

import com.selnelio.tools.ScreenUtils;

public class ColorView extends AppCompatImageView {
    private Paint stokerPaint;
    private Paint mPaint;
    private boolean isSelected = false;
    private int width;

    public ColorView(Context context) {
        this(context, null);
    }

    private void init() {
        //画实体
        mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        mPaint.setColor(Color.WHITE);
        //边框，画圆点

        stokerPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        stokerPaint.setStyle(Paint.Style.STROKE);
        // A 3dp ring, later recoloured by setPaintColor.
        stokerPaint.setStrokeWidth(ScreenUtils.dpToPx(getContext(), 3));
        stokerPaint.setColor(Color.WHITE);



    }

    public ColorView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float bigRadius;
        if (isSelected){
            // The stroke is centred on the radius, so the radius shrinks by half the stroke to
            // keep the ring inside the view: width 100 and stroke 9 give 50 - 4.5 = 45.5, so its
            // outer edge lands at 50.
            bigRadius = width / 2 - stokerPaint.getStrokeWidth() / 2;
        }else {
            bigRadius = width / 2;
        }
        // width / 4 is integer division: 100 gives 25, 101 also gives 25.
        float smallRadius = width / 4;

        canvas.drawCircle(width / 2, width / 2, bigRadius, isSelected ? stokerPaint : mPaint);

        if (isSelected) {
            canvas.drawCircle(width/2, width/2,
                    smallRadius,
                    mPaint);
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        width = MeasureSpec.getSize(widthMeasureSpec);
        // Passing the width spec for both sides makes the view square, which the circle maths in
        // onDraw assumes.
        super.onMeasure(widthMeasureSpec, widthMeasureSpec);
    }

    public void setPaintColor(int color) {
        mPaint.setColor(color);
        stokerPaint.setColor(color);
        invalidate();
    }



    @Override
    public void setSelected(boolean selected) {
        // Stores the flag only for onDraw and redraws.
        isSelected = selected;
        invalidate();
    }
}
