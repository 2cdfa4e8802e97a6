/*
 * Draws a spinner made of two arcs facing each other on a ring. The spinner turns 3.6 degrees per
 * frame, and the span of the arcs grows and shrinks between about 10 and 170 degrees. start first
 * scales the view up from 0 to 1 over 500 ms and begins spinning only when that animation ends.
 * Each onDraw advances the state one step and calls invalidate again while spinning or scaling,
 * which makes the redraw loop. pause, close and reset stop the loop.
 */
package com.prilanor.android.progressive.loading;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import androidx.annotation.Nullable;

import com.prilanor.android.view.common.ViewKits;

public class MiniLoadingView extends View {

    /**
     * Set by start once the scale-in has begun. reset clears it if the view was never scaled.
     */
    private boolean mOpened;

    private boolean mIncrease = true;
    /**
     * Holds the combined span of both arcs in degrees. It steps by VELOCITY each frame.
     */
    private float mDeltaDegree = VELOCITY;
    private float mRotation;
    private float mScale = 0f;

    private ValueAnimator mScaleAnim;
    private boolean mStarted;

    /**
     * Gives the step in degrees per frame for both the rotation and the change in arc span.
     */
    private static final float VELOCITY = 3.6f;
    private final Paint mPaint = new Paint();

    private RectF mBounds = new RectF();

    public MiniLoadingView(Context context) {
        this(context, null);
    }

    public MiniLoadingView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);

        mPaint.setColor(0xFF00FF00);
        // Uses a 5 dp stroke, the same amount onMeasure uses to shrink the bounds.
        mPaint.setStrokeWidth(ViewKits.dipToPx(getContext(), 5));
        mPaint.setStyle(Paint.Style.STROKE);
        mPaint.setAntiAlias(true);

        // Is never started here, but onDraw calls isRunning on it, so the field must not be null.
        mScaleAnim = ValueAnimator.ofFloat(0, 1);
        mScaleAnim.setDuration(500);
    }

    public void close() {
        mScaleAnim.cancel();
        mStarted = false;
        // Draws one final static frame. pause does not call invalidate.
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        if (mStarted) {
            // The span grows from 3.6 in steps of 3.6 until one more step would pass 170, which
            // gives about 169.2. It then shrinks until one more step would fall below 10, which
            // gives about 10.8.
            if (mIncrease) {
                if (mDeltaDegree + VELOCITY <= 170) mDeltaDegree += VELOCITY;
                else {
                    mIncrease = false;
                    mDeltaDegree -= VELOCITY;
                }
            } else {
                if (mDeltaDegree - VELOCITY >= 10) mDeltaDegree -= VELOCITY;
                else {
                    // If the view was not opened, it shrinks from scale 1 to 0 over 500 ms instead
                    // of growing the span again.
                    if (!mOpened) {
                        mScaleAnim = ValueAnimator.ofFloat(1f, 0f);
                        mScaleAnim.setDuration(500);
                        mScaleAnim.start();
                    } else {
                        mIncrease = true;
                        mDeltaDegree += VELOCITY;
                    }
                }
            }
            mRotation += VELOCITY;
        }
        // mScale follows the animator only while it runs. Afterwards it keeps its last value, for
        // example 1 after the scale-in.
        if (mScaleAnim.isRunning()) {
            mScale = (float) mScaleAnim.getAnimatedValue();
        }

        canvas.scale(mScale, mScale, mBounds.centerX(), mBounds.centerY());

        canvas.rotate(mRotation, mBounds.centerX(), mBounds.centerY());
        // Clears the area before the arcs are drawn so the previous frame does not show through.
        canvas.drawColor(Color.WHITE, PorterDuff.Mode.CLEAR);
        // For a span of 90, degree is 45 and the arc runs from 135 to 225, centred on 180.
        float degree = (mDeltaDegree % 180) / 2;
        canvas.drawArc(mBounds, 180f - degree, degree * 2, false, mPaint);

        // Turning the canvas half a circle draws the same arc again opposite the first, centred on
        // 0.
        canvas.rotate(180, mBounds.centerX(), mBounds.centerY());
        canvas.drawArc(mBounds, 180f - degree, degree * 2, false, mPaint);

        if (mStarted || mScaleAnim.isRunning()) {
            invalidate();
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        mBounds.set(0, 0, getMeasuredWidth(), getMeasuredHeight());
        int padding = ViewKits.dipToPx(getContext(), 5);
        // Shrinks the bounds by half the stroke width on each side so the full stroke fits. For
        // example, 15 px gives 7 px by integer division.
        mBounds.inset(padding / 2, padding / 2);
    }

    public void pause() {
        mScaleAnim.cancel();
        mStarted = false;
    }

    /**
     * Sets mOpened once the view has been scaled in, so the next start() skips the scale-in and
     * rotates at once.
     */
    public void reset() {
        mScaleAnim.cancel();
        // Puts the arcs back to the smallest span, with no rotation, and growing.
        mDeltaDegree = VELOCITY;
        mRotation = 0f;
        mOpened = mScale > 0f;
        mStarted = false;
        invalidate();
    }

    public void start() {
        if (!mOpened) {
            // The end listener turns on spinning only after the view has fully scaled in.
            mScaleAnim = ValueAnimator.ofFloat(0, 1);
            mScaleAnim.addListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationEnd(Animator animation) {
                    super.onAnimationEnd(animation);
                    mStarted = true;
                }
            });
            mScaleAnim.setDuration(500);
            mScaleAnim.start();
            mOpened = true;
        } else {
            mStarted = true;
        }
        invalidate();
    }
}
