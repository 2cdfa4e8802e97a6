/*
 * Draws a circular track and a gradient progress arc that starts at twelve o'clock and runs
 * clockwise. In solid mode the track carries the gradient and the arc is filled as a wedge.
 * onMeasure works out the center, radius, stroke widths and paints. onDraw paints the track, then
 * an arc whose extent is mOldAngle + mSweepAngle. setAngle either jumps straight to the new angle
 * or hands it to BarAnimation, which grows mSweepAngle from 0 to the gap between the new and old
 * angle, optionally after a ScaleAnimation pulse.
 */
package com.prilanor.android.media.ui.common.widget;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Shader;
import android.graphics.SweepGradient;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.Transformation;

import androidx.annotation.Nullable;

import selnelio.medialib.R;

public class RoundView extends View implements Animation.AnimationListener {

    /*笔*/
    private Paint mRingPaint;
    /**
     * Draws the progress arc with round caps; its shader is built in onMeasure.
     */
    private Paint mProgressRingPaint;
    private Shader mProgressRingShader;

    /*动画*/
    private BarAnimation barAnimation;
    private ScaleAnimation scaleAnimation;

    /*View属性*/
    private float mSweepAngle = 1;
    /**
     * mOldAngle is where the current transition starts and mNewAngle is where it ends; the arc
     * drawn is mOldAngle + mSweepAngle.
     */
    private float mOldAngle = 0;
    private float mNewAngle = 0;
    private float mRingWidth = 0;
    private int mRingColor = 0;
    private float mProgressRingWidth = 0;
    private int mProgressRingStartColor = 0;
    private int mProgressRingEndColor = 0;
    private float mRadius = 0;
    private int[] arcColors = new int[0];

    /**
     * True between BarAnimation's start and end callbacks; it gates animated setAngle calls.
     */
    private boolean isAnimation = false;

    /*绘制半径*/
    float ringWidth;
    float cx;
    float cy;
    float radius;
    private boolean isSolid;

    public RoundView(Context context) {
        this(context, null);
    }

    public RoundView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public RoundView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        this(context, attrs, defStyleAttr, 0);
    }

    public RoundView(Context context, @Nullable AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        /*获取参数*/
        @SuppressLint("Recycle")
        TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.RoundView);
        // The default width of 0 means onMeasure derives the width from the radius.
        mRingWidth = ta.getDimension(R.styleable.RoundView_ring_width, 0);
        mRingColor = ta.getColor(R.styleable.RoundView_ring_color, Color.parseColor("#33FFFFFF"));
        mProgressRingWidth = ta.getDimension(R.styleable.RoundView_progress_ring_width, 0);
        mProgressRingStartColor = ta.getColor(R.styleable.RoundView_progress_ring_start_color, Color.parseColor("#FFF93237"));
        mProgressRingEndColor = ta.getColor(R.styleable.RoundView_progress_ring_end_color, Color.parseColor("#FFFF2A69"));
        mRadius = ta.getDimension(R.styleable.RoundView_android_radius, 0);
        isSolid = ta.getBoolean(R.styleable.RoundView_is_solid, false);
        ta.recycle();
        /*初始化*/
        init();
    }

    /**
     * 初始化
     */
    private void init() {
        /*定义画笔*/
        mRingPaint = new Paint();
        mRingPaint.setAntiAlias(true);
        mRingPaint.setStyle(Paint.Style.STROKE);
        /*定义画笔*/
        mProgressRingPaint = new Paint();
        mProgressRingPaint.setAntiAlias(true);
        mProgressRingPaint.setStrokeCap(Paint.Cap.ROUND);

        /*动画*/
        barAnimation = new BarAnimation();
        // The view listens only to BarAnimation, so isAnimation tracks that animation alone.
        barAnimation.setAnimationListener(this);

        scaleAnimation = new ScaleAnimation();
        scaleAnimation.setDuration(100);
    }

    /**
     * 背景大小适配
     */
    @SuppressLint("DrawAllocation")
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);

        int width = MeasureSpec.getSize(widthMeasureSpec);
        int height = MeasureSpec.getSize(heightMeasureSpec);

        /*背景的中心*/
        float cx = width / 2;
        this.cx = cx;
        float cy = height / 2;
        this.cy = cy;

        // 优先取view内容半径，若没有设置取 1/2 边长(正方形、矩形)为半径
        float radius = mRadius == 0 ? Math.min(cx, cy) : mRadius;
        this.radius = radius;

        // 圆环宽度默认为半径的1/5（实心时为1/10）
        int tempRingWidth = isSolid ? 10 : 5;
        // Example: a 200 x 200 view with no attributes gives radius 100, ring width 20 (10 when
        // solid) and a drawing radius of 90, so the stroke's outer edge meets the view's edge.
        float ringWidth = mRingWidth == 0 ? radius / tempRingWidth : mRingWidth;
        this.ringWidth = ringWidth;
        this.radius = radius - ringWidth / 2;

        /*画笔宽度*/
        mRingPaint.setStrokeWidth(ringWidth);

        /*进度条颜色渐变*/
        arcColors = new int[]{mProgressRingStartColor, mProgressRingEndColor};
        // The sweep gradient starts at three o'clock and runs clockwise from the start color to
        // the end color. onDraw rotates the canvas so that this start lines up with the top.
        mProgressRingShader = new SweepGradient(cx, cy, arcColors, null);
        mProgressRingPaint.setShader(mProgressRingShader);

        if (isSolid) {
            // In solid mode the track shows the gradient and the progress paint fills the arc, so
            // no progress stroke width is set.
            mRingPaint.setShader(mProgressRingShader);
            mProgressRingPaint.setStyle(Paint.Style.FILL);
        } else {
            /*背景颜色*/
            mRingPaint.setColor(mRingColor);
            mProgressRingPaint.setStyle(Paint.Style.STROKE);

            // 进度条宽度默认为环的宽度
            float progressRingWidth = mProgressRingWidth == 0 ? ringWidth : mProgressRingWidth;
            mProgressRingPaint.setStrokeWidth(progressRingWidth);
        }
    }

    @Override
    public void onDraw(Canvas canvas) {
        /*背景*/
        float outRadius = radius;
        canvas.drawCircle(cx, cy, outRadius, mRingPaint);

        float radius = outRadius;
        float outRectLeft = cx - radius;
        float outRectTop = cy - radius;
        float outRectRight = cx + radius;
        float outRectBottom = cy + radius;

        // This is half the angle the progress stroke covers at this radius: a 20 px stroke at
        // radius 90 gives asin(10 / 90), about 6.4 degrees. It reads the raw attribute, so it is 0
        // when no progress width was set.
        double innerAngalePi = radianToAngle(outRadius);
        // After the conversion to radians and back, this is a rotation of -(90 + inner angle)
        // degrees. The arc then starts at the inner angle, which lands exactly on twelve o'clock,
        // and the round cap sticking out behind the start covers the gradient's first color
        // instead of wrapping to its last.
        double rotateAnglePi = -Math.PI / 180 * (90 + innerAngalePi);
        double rotateAngle = Math.toDegrees(rotateAnglePi);

        canvas.save();
        canvas.rotate((float) rotateAngle, cx, cy);

        RectF oval = new RectF(outRectLeft, outRectTop, outRectRight, outRectBottom);

        // When idle this equals mNewAngle, and during BarAnimation it moves from mOldAngle toward
        // mNewAngle. Passing isSolid as useCenter turns the arc into a filled wedge in solid mode.
        float newAngle = mOldAngle + mSweepAngle;
        canvas.drawArc(oval, (float) innerAngalePi, newAngle, isSolid, mProgressRingPaint);
        canvas.restore();

        super.onDraw(canvas);
    }


    @Override
    public void onAnimationStart(Animation animation) {
        isAnimation = true;
    }

    @Override
    public void onAnimationEnd(Animation animation) {
        isAnimation = false;
    }

    @Override
    public void onAnimationRepeat(Animation animation) {

    }

    private void changeAngle(float angle) {
        mOldAngle = mNewAngle;
        mNewAngle = angle;
        // The animation runs 15 ms per degree of change: going from 90 to 180 degrees takes 1350
        // ms, and an unchanged angle gives a duration of 0.
        int time = (int) (Math.abs(mNewAngle - mOldAngle) * (15f));
        barAnimation.setDuration(time);
        barAnimation.setInterpolator(new DecelerateInterpolator());
        startAnimation(barAnimation);
    }

    /**
     * @param angle               旋转角度
     * @param withScaleAnim       是否启用缩放动画
     * @param withoutInertiaAnime 不使用自带的惯性动画
     */
    public void setAngle(final float angle, boolean withScaleAnim, boolean withoutInertiaAnime) {
        // On the immediate path mSweepAngle becomes new minus old, so the drawn extent equals the
        // new angle at once: old 90 and new 180 give 90 + 90 = 180.
        if (withoutInertiaAnime) {
            mOldAngle = mNewAngle;
            mNewAngle = angle;
            mSweepAngle = mNewAngle - mOldAngle;
            postInvalidate();
        } else {
            // A call that arrives while BarAnimation is running is dropped, and its angle is not
            // kept.
            if (!isAnimation) {
                //缩放
                if (withScaleAnim) {
                    // The listener is replaced on every call, so the angle from the latest call is
                    // applied once the pulse ends.
                    scaleAnimation.setAnimationListener(new Animation.AnimationListener() {

                        @Override
                        public void onAnimationStart(Animation animation) {

                        }

                        @Override
                        public void onAnimationRepeat(Animation animation) {

                        }

                        @Override
                        public void onAnimationEnd(Animation animation) {
                            changeAngle(angle);
                        }
                    });
                    startAnimation(scaleAnimation);
                } else {
                    changeAngle(angle);
                }
            }
        }
    }

    /**
     * @param progress 进度 (0~1)
     */
    public void setProgress(float progress) {
        // Progress 0.25 becomes 90 degrees and is applied without animation.
        setAngle(progress * 360f, false, true);
    }

    /**
     * 弧度转角度
     */
    private double radianToAngle(float radius) {
        // asin needs mProgressRingWidth / 2 / radius to be at most 1; larger ratios yield NaN.
        return Math.toDegrees(Math.asin(mProgressRingWidth / 2 / radius));
    }

    /**
     * 圆环动画效果
     */
    public class BarAnimation extends Animation {

        public BarAnimation() {
        }

        /**
         * 执行动画的过程：不断改变sweepAngle角度
         */
        @Override
        protected void applyTransformation(float interpolatedTime, Transformation t) {
            super.applyTransformation(interpolatedTime, t);
            // mSweepAngle grows from 0 to the full difference. It is negative when the angle
            // shrinks, which makes the arc drawn from mOldAngle + mSweepAngle get shorter.
            if (mNewAngle - mOldAngle >= 0) {
                mSweepAngle = (mNewAngle - mOldAngle) * interpolatedTime;
            } else {
                mSweepAngle = (mNewAngle - mOldAngle) * interpolatedTime;
            }
            postInvalidate();
        }
    }

    /**
     * 缩放动画（弹性放大，回弹缩小）
     */
    public class ScaleAnimation extends Animation {

        private int pivotX;
        private int pivotY;

        @Override
        protected void applyTransformation(float interpolatedTime, Transformation t) {
            super.applyTransformation(interpolatedTime, t);
            // 按动画进度分四段计算缩放比例
            if (interpolatedTime < .25f) {
                final float scale = 1.0f + (interpolatedTime) * 0.4f;
                t.getMatrix().setScale(scale, scale, this.pivotX, this.pivotY);
            } else if (interpolatedTime >= .25f && interpolatedTime < .5f) {
                final float scale = 1.0f + (.5f - (interpolatedTime)) * 0.4f;
                t.getMatrix().setScale(scale, scale, this.pivotX, this.pivotY);
            } else if (interpolatedTime >= .5f && interpolatedTime < .75f) {
                final float scale = .9f + (.75f - (interpolatedTime)) * 0.4f;
                t.getMatrix().setScale(scale, scale, this.pivotX, this.pivotY);
            } else if (interpolatedTime >= .75f && interpolatedTime <= 1f) {
                final float scale = .6f + (interpolatedTime) * 0.4f;
                t.getMatrix().setScale(scale, scale, this.pivotX, this.pivotY);
            }
        }

        /**
         * 尺寸变化后的回调：获得放大的中心点
         */
        @Override
        public void initialize(int width, int height, int parentWidth, int parentHeight) {
            super.initialize(width, height, parentWidth, parentHeight);
            // The pivot is the center of the animated view, whose size is passed in when the
            // animation is initialized for it.
            this.pivotX = width / 2;
            this.pivotY = height / 2;
        }
    }
}
