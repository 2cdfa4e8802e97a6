/*
 * Image view that draws a colored arc over its image to show pull progress. setProgress stores the
 * scale and invalidates, onMeasure sizes the arc's bounding square from the measured width, and
 * onDraw sweeps the arc with the scale while fading it in. mRectF is created in onMeasure, and
 * onDraw draws inside it.
 */
package com.prilanor.android.ui.custom.draglib;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;

import androidx.annotation.ColorRes;
import androidx.appcompat.widget.AppCompatImageView;

import com.prilanor.android.ui.R;
import com.selnelio.tools.ScreenUtils;

public class DragShadeRoundHeadImageView extends AppCompatImageView {
    private Paint mPaint;
    /**
     * Initial value only; onMeasure replaces it with width / 2.5.
     */
    private float mRadius = ScreenUtils.dpToPx(getContext(), 6);//外圆半径
    private RectF mRectF;
    public float angle;//外圆当前所画到的位置
    public float pullScale;
    private float mCenterP = ScreenUtils.dpToPx(getContext(), 25) / 2;//圆点半径

    public DragShadeRoundHeadImageView(Context context) {
        this(context, null);
    }

    public DragShadeRoundHeadImageView(Context context, AttributeSet attrs) {
        super(context, attrs);

        //设置画笔颜色
        mPaint = new Paint();
        mPaint.setColor(getContext().getResources().getColor(R.color.app_main_color));
        //设置画笔宽度
        mPaint.setStrokeWidth(7);
        //设置空心
        mPaint.setStyle(Paint.Style.STROKE);
        mPaint.setAntiAlias(true);
        setScaleType(ScaleType.FIT_CENTER);
    }

    public void setMainColor(@ColorRes int mainColor) {
        mPaint.setColor(getContext().getResources().getColor(mainColor));
    }

    //设置进度
    public void setProgress(float pullScale) {
        this.pullScale = pullScale;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Clamped so alpha stops at 255 once the scale reaches 1.
        float progress = pullScale < 1 ? pullScale : 1;
        angle = 360 * pullScale;

        mPaint.setAlpha((int) (255 * progress));
        // Example: pullScale 0.5 gives angle 180, a 216 degree sweep from the 3 o'clock position
        // clockwise, and alpha 127.
        canvas.drawArc(mRectF, 0, angle * 1.2f, false, mPaint);//画表自动进度圈
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        int width = MeasureSpec.getSize(widthMeasureSpec);
        // Example: width 100 gives radius 40 and a square from 10 to 90 centered on (50, 50);
        // width is used for both axes, so the arc is centered vertically only when height equals
        // width.
        mRadius = width / 2.5f;
        mRectF = new RectF(width / 2.0f - mRadius, width / 2.0f - mRadius, width / 2.0f + mRadius, width / 2.0f + mRadius);
    }
}
