/*
 * Draws progress from 0 to 1 in one of two modes. Circle mode draws a ring with a percent label,
 * and bar mode draws a horizontal bar with a second progress drawn behind it. Setters store state
 * and ask for a redraw, and onDraw reads that state. setProgress and setProgressSmooth set
 * mProgress to the target at once and start a ValueAnimator. While that animator runs and
 * smoothing is on, onDraw draws its current value and calls invalidate again, which animates the
 * drawing. In circle mode, onMeasure makes the view square and computes the ring bounds, so
 * changing the mode needs a new layout.
 */
package com.prilanor.android.progressive.progress;

import android.animation.AnimatorSet;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.animation.LinearInterpolator;

import androidx.annotation.ColorInt;
import androidx.annotation.FloatRange;
import androidx.annotation.NonNull;

import com.prilanor.android.view.common.ViewKits;
import com.prilanor.android.view.core.PanelView;

public class ProgressView extends PanelView {
   
    /**
     * When not null, this text is shown in place of the computed percentage.
     */
    private String mPercentText;
    private boolean mBoldFont;
    private boolean mCircled;
    /**
     * Holds the target value. Any drawing in progress may lag behind it.
     */
    private float mProgress;
    private float mSecondProgress;
    private int mTextColor;
    @ColorInt
    private int mBackgroundColor;
    @ColorInt
    private int mProgressColor;
    @ColorInt
    private int mIndicatorColor;
    @ColorInt
    private int mSecondPColor;
    private boolean mDrawText;
    private Paint mPaint;
    private int mTextSize;
    private String mPercentSuffix;
    private boolean mFilled;
    private int mStrokeWidth;
    
    private RectF rectF;
    /**
     * When true, the ring sweep is negative, so the arc grows counter-clockwise from the top.
     */
    private boolean isCCW = false;
    private boolean mSmoothRaise;
    private ValueAnimator mSmoothRaiseAnim;
    private AnimatorSet mTextAnimSet;
    private ValueAnimator mTextAlphaAnim;
    private ValueAnimator mTextScaleAnim;
    
    public ProgressView(Context context) {
        this(context, null);
    }
    public ProgressView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mTextColor = 0xFFFFFFFF;    // 白色
        mBackgroundColor = 0x00000000;
        mProgressColor = 0xFFFFFFFF;
        mIndicatorColor = 0x55FFFFFF;
        mSecondPColor = 0xFF0000FF;
        mDrawText = true;
        mTextSize = 20;
        mTextSize = ViewKits.dipToPx(context, 13);
        mPercentSuffix = "%";
        mPaint = new Paint();
        rectF = new RectF();
        mStrokeWidth = 10;
        mStrokeWidth = ViewKits.dipToPx(context, 2);
        mSmoothRaise = true;
        mPaint.setAntiAlias(true);
        mPaint.setTextAlign(Paint.Align.CENTER);
    }
    
    /**
     * Returns half of the ascent minus the descent. Adding it to the centre y centres the text
     * vertically. For example, ascent -30 and descent 8 give 15 - 4 = 11.
     */
    private static float calcPaintBaseLineOffset(@NonNull Paint paint) {
        return Math.abs(paint.ascent()) / 2f - Math.abs(paint.descent()) / 2f;
    }
    
    /**
     * Jumps to a value with no animation, lower values included. The animator is ended and dropped
     * so onDraw draws mProgress at once.
     */
    public void forceProgress(@FloatRange(from = 0, to = 1) float progress) {
        mProgress = progress;
        if (null != mSmoothRaiseAnim) {
            mSmoothRaiseAnim.cancel();
            mSmoothRaiseAnim.end();
            mSmoothRaiseAnim = null;
        }
        postInvalidate();
    }
    
    public float getProgress() {
        return mProgress;
    }
    
    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (mCircled) {
            mPaint.setColor(mBackgroundColor);
            mPaint.setStyle(Paint.Style.FILL);
            mPaint.setFakeBoldText(mBoldFont);
            // The disc fills the bounds already shrunk for the stroke, with a radius of half its
            // width.
            canvas.drawCircle(rectF.centerX(), rectF.centerY(), rectF.width() / 2, mPaint);
            mPaint.setStyle(Paint.Style.STROKE);
            mPaint.setStrokeWidth(mStrokeWidth);
            mPaint.setColor(mIndicatorColor);
            canvas.drawArc(
                    rectF,// 用于圆弧的边界矩形
                    0f,// 圆弧的起始角度
                    360f, // 圆弧扫过的角度
                    false, // 如果为true，包括中心，并关闭弧形（180度变成一个楔子）。如果为false，则只绘制椭圆的弓形部分
                    mPaint);
            mPaint.setColor(mProgressColor);
            // Circle mode resets the cap to round on every draw.
            mPaint.setStrokeCap(Paint.Cap.ROUND);
            mPaint.setStyle(mFilled ? Paint.Style.FILL_AND_STROKE : Paint.Style.STROKE);
            // The sweep starts at 270, the top of the ring. For example, 0.25 sweeps 90 degrees
            // toward the right, or toward the left when isCCW is set.
            if (mSmoothRaise && null != mSmoothRaiseAnim && mSmoothRaiseAnim.isRunning()) {
                canvas.drawArc(
                        rectF,// 用于圆弧的边界矩形
                        270,// 圆弧的起始角度
                        (isCCW ? -360 : 360) * (float) mSmoothRaiseAnim.getAnimatedValue(),// 圆弧扫过的角度
                        mFilled, // 如果为true，包括中心，并关闭弧形（180度变成一个楔子）。如果为false，则只绘制椭圆的弓形部分
                        mPaint);
                // Asks for the next frame until the animator stops.
                invalidate();
            } else {
                canvas.drawArc(
                        rectF,// 用于圆弧的边界矩形
                        270,// 圆弧的起始角度
                        (isCCW ? -360 : 360) * mProgress,// 圆弧扫过的角度
                        mFilled, // 如果为true，包括中心，并关闭弧形（180度变成一个楔子）。如果为false，则只绘制椭圆的弓形部分
                        mPaint);
            }
            if (mDrawText) {
                mPaint.setStyle(Paint.Style.FILL);
                mPaint.setColor(mTextColor);
                mPaint.setTextSize(mTextSize);
                String percentText = mPercentText;
                if (null == percentText) {
                    // Truncates the value, so 0.456 gives "45%".
                    percentText = (int) (mProgress * 100) + mPercentSuffix;
                }
                // Saves the canvas so the label's scale can be undone without affecting later
                // drawing.
                int count = canvas.save();
                if (null != mTextAnimSet && mTextAnimSet.isRunning()) {
                    float scale = (float) mTextScaleAnim.getAnimatedValue();
                    canvas.scale(scale, scale, getMeasuredWidth()/2f, getMeasuredHeight()/2f);
                    float alpha = (float) mTextAlphaAnim.getAnimatedValue();
                    // Maps an alpha from 0 to 1 onto the paint's range of 0 to 255.
                    mPaint.setAlpha((int) (alpha * 0xFF));
                    invalidate();
                }
                float offset = calcPaintBaseLineOffset(mPaint);
                canvas.drawText(
                        percentText,
                        getMeasuredWidth() / 2f,// 文字X坐标
                        getMeasuredHeight() / 2f + offset,// 文字Y坐标
                        mPaint);
                // Puts the alpha back to full, because the same paint is used for the next draw.
                mPaint.setAlpha(0xFF);
                canvas.restoreToCount(count);
            }
        } else {
            // Bar mode fills the whole view with the background and draws the second progress
            // first, so the main progress covers the part where they overlap.
            mPaint.setStyle(Paint.Style.FILL);
            canvas.drawColor(mBackgroundColor);
            mPaint.setColor(mSecondPColor);
            canvas.drawRect(0,// left
                    0,// top
                    getMeasuredWidth() * mSecondProgress,// right
                    getMeasuredHeight(),// bottom
                    mPaint);
            mPaint.setColor(mProgressColor);
            if (mSmoothRaise && null != mSmoothRaiseAnim && mSmoothRaiseAnim.isRunning()) {
                float progress = (float) mSmoothRaiseAnim.getAnimatedValue();
                canvas.drawRect(0,// left
                        0,// top
                        getMeasuredWidth() * progress,// right
                        getMeasuredHeight(),// bottom
                        mPaint);
                invalidate();
            } else {
                canvas.drawRect(0,// left
                        0,// top
                        getMeasuredWidth() * mProgress,// right
                        getMeasuredHeight(),// bottom
                        mPaint);
            }
        }
    }
    
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Reads sizes from the specs in every mode. In circle mode the square side is the smaller
        // one. For example, 200 by 120 with a 6 px stroke gives a ring bounded by (3,3) to
        // (117,117), then 0.5 px more inset on each side.
        int h = MeasureSpec.getSize(heightMeasureSpec);
        int w = MeasureSpec.getSize(widthMeasureSpec);
        if (mCircled) {
            w = h = Math.min(h, w);
            int squareSpec = MeasureSpec.makeMeasureSpec(w, MeasureSpec.EXACTLY);
            rectF.set(mStrokeWidth / 2f,// left
                    mStrokeWidth / 2f,// top
                    w - mStrokeWidth / 2f,// right
                    h - mStrokeWidth / 2f);// bottom
            rectF.inset(0.5f, 0.5f);
            // Passes an exact square spec so the measured size matches the ring bounds.
            super.onMeasure(squareSpec, squareSpec);
        } else {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        }
    }
    
    public void setCircled(boolean isCircled) {
        setCircled(isCircled, false);
    }
    
    public void setCircled(boolean isCircled, boolean isCCW) {
        mCircled = isCircled;
        this.isCCW = isCCW;
        // requestLayout is needed because the square size and ring bounds are only computed in
        // onMeasure.
        requestLayout();
        invalidate();
    }
    
    /**
     * An argument of 0 keeps the current colour, so fully transparent cannot be set here.
     */
    public void setColor(@ColorInt int textColor, @ColorInt int bgColor, @ColorInt int indicatorColor, @ColorInt int progressColor, @ColorInt int secondPColor) {
        if (textColor != 0)
            mTextColor = textColor;
        if (bgColor != 0)
            mBackgroundColor = bgColor;
        if (progressColor != 0)
            mProgressColor = progressColor;
        if (secondPColor != 0)
            mSecondPColor = secondPColor;
        if (indicatorColor != 0)
            mIndicatorColor = indicatorColor;
        invalidate();
    }
    
    public void setFilled(boolean isFilled) {
        mFilled = isFilled;
        invalidate();
    }
    
    public void setPaintCap(Paint.Cap cap) {
        mPaint.setStrokeCap(cap);
    }
    
    public void setPercentSuffix(String percentSuffix) {
        mPercentSuffix = percentSuffix;
        invalidate();
    }
    
    public void setPercentText(String text) {
        mPercentText = text;
        invalidate();
    }
    
    public void setPercentTextAnim(String text) {
        mPercentText = text;
        mTextAnimSet = new AnimatorSet();
        // onDraw scales the label from 0.5 to 1.2 over 250 ms. Both alpha values are 1, so the
        // label stays opaque.
        mTextScaleAnim = ValueAnimator.ofFloat(0.5f, 1.2f);
        mTextScaleAnim.setDuration(250);
        mTextAlphaAnim = ValueAnimator.ofFloat(1f, 1f);
        mTextAlphaAnim.setDuration(100);
        mTextAnimSet.play(mTextScaleAnim).with(mTextAlphaAnim);
        mTextAnimSet.start();
        invalidate();
    }
    
    /**
     * 设置当前目标进度
     * @param progress
     */
    public void setProgress(@FloatRange(from = 0, to = 1) float progress) {
        // Stops the old animator before the next one is created. Only values above mProgress are
        // used, and lower or equal ones are ignored.
        if (null != mSmoothRaiseAnim) {
            mSmoothRaiseAnim.cancel();
            mSmoothRaiseAnim.end();
        }
        if (progress > mProgress) {
            if (mSmoothRaise) {
                // Animates from the previous target, not from the value currently drawn. For
                // example, with a target of 0.3, setProgress(0.6) animates 0.3 to 0.6 over 200 ms,
                // and mProgress becomes 0.6 at once.
                mSmoothRaiseAnim = ValueAnimator.ofFloat(mProgress, progress);
                mSmoothRaiseAnim.setDuration(200);
                mSmoothRaiseAnim.start();
            }
            mProgress = progress;
            postInvalidate();
        }
    }
    
    public void setProgressSmooth(@FloatRange(from = 0, to = 1) float min, float percent, int duration) {
        if (null != mSmoothRaiseAnim) {
            mSmoothRaiseAnim.cancel();
            mSmoothRaiseAnim.end();
        }
        // Caps the target at 1. For example, min 0.7 and percent 0.5 give 1.2, so percent becomes
        // 0.3 and the target is 1.0.
        float next = min + percent;
        if (next > 1) {
            percent = 1 - min;
        }
        // Unlike setProgress, this animates downward as well, and linearly over the given
        // duration. onDraw only uses the animator when smoothing is on.
        mSmoothRaiseAnim = ValueAnimator.ofFloat(mProgress, min + percent);
        mSmoothRaiseAnim.setInterpolator(new LinearInterpolator());
        mSmoothRaiseAnim.setDuration(duration);
        mSmoothRaiseAnim.start();
        mProgress = min + percent;
        postInvalidate();
    }
    
    /**
     * 设置第二进度
     * @param progress 范围: {0~1}
     */
    public void setSecondProgress(@FloatRange(from = 0, to = 1) float progress) {
        // Applied with no animation. Only bar mode draws it.
        mSecondProgress = progress;
        postInvalidate();
    }
    
    public void setSmoothed(boolean isSmoothRaise) {
        // When off, setProgress starts no animator and onDraw ignores any running one.
        mSmoothRaise = isSmoothRaise;
        invalidate();
    }
    
    public void setStrokeWidth(int width) {
        // The ring bounds keep their old inset until the next onMeasure.
        mStrokeWidth = width;
        invalidate();
    }
    
    public void setTextEnable(boolean enable) {
        mDrawText = enable;
        invalidate();
    }
    
    public void setTextSize(int textSize) {
        // Values of 1 or less are ignored. The size is passed to the paint in pixels.
        if (1 < textSize)
            mTextSize = textSize;
        invalidate();
    }
    
    public void setTextStyle(boolean isBold) {
        // Bold is applied only in circle mode.
        mBoldFont = isBold;
        invalidate();
    }
}
