/*
 * An image view that spins itself by calling setRotation on each frame while it is alive and
 * shown. In rounded mode the angle follows elapsed time, one full turn per duration. Otherwise it
 * steps by a fixed angle at most once per interval. Each frame calls invalidate to schedule the
 * next one. start and stop flip the alive flag, and visibility changes call them.
 */
package com.prilanor.android.view.common;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;

/**
 * 可旋转ImageView控件，顺时针/逆时针，支持控制旋转速度
 * @deprecated 使用IconView
 */
@Deprecated
public class RotateImageView extends AppCompatImageView {

    /**
     * Accumulated angle in step mode. It is never wrapped, so it grows past 360.
     */
    private float mPreRotation = 0F;
    private int mIntervalTimeMs = 100;
    private float mIntervalDegree = 30F;
    private long mPreRotationTime;
    /**
     * 0 means the animation has not started; the first frame sets it.
     */
    private long mStartTime;
    private boolean mRounded = false;
    private boolean mClockwise = true;
    private int mDuration = 500;
    /**
     * Angle at the last stop, added in rounded mode so the spin resumes from there.
     */
    private float mLastRotate;
    /**
     * Starts true, so the animation runs from the first draw without start being called.
     */
    private boolean mAlived = true;

    public RotateImageView(Context context) {
        this(context, null);
    }

    public void start() {
        mAlived = true;
        setVisibility(VISIBLE);
        invalidate();
    }

    public void stop() {
        mAlived = false;
        // Resetting the start time makes the next rounded phase begin at 0 on top of the saved
        // angle.
        mStartTime = 0;
        mLastRotate = getRotation();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (mAlived && isShown()) {
            if (0 == mStartTime) {
                mStartTime = System.currentTimeMillis();
            }
            long dateline = System.currentTimeMillis();
            if (mRounded) {
                float rotation = 0F;
                if (!mClockwise) {
                    // Counter-clockwise example: with a duration of 500, 1125 ms elapsed gives
                    // 125, then 0.25, then 360 - 90 = 270 degrees.
                    float ss = (dateline - mStartTime) * 1.0F;
                    ss %= mDuration;
                    ss /= mDuration;
                    rotation = 360F - ss * 360F;
                } else {
                    // Clockwise example: 1125 ms elapsed gives 125, then 0.25 of 360, which is 90
                    // degrees.
                    long ss = (dateline - mStartTime);
                    ss %= mDuration;
                    rotation = ss * 1.0F;
                    rotation /= mDuration;
                    rotation *= 360F;
                }

                setRotation(rotation + mLastRotate);
            } else {
                // Step mode turns at most once per interval, and the very first frame turns at
                // once. For example, 30 degrees every 100 ms.
                if (0 == mPreRotationTime || dateline - mPreRotationTime > mIntervalTimeMs) {
                    mPreRotationTime = System.currentTimeMillis();
                    mPreRotation += mIntervalDegree * (mClockwise ? 1 : -1);
                    setRotation(mPreRotation);
                }
            }
            // Keeps frames coming only while alive and shown; once either is false, the loop
            // stops.
            invalidate();

        }
    }

    @Override
    protected void onVisibilityChanged(@NonNull View changedView, int visibility) {
        super.onVisibilityChanged(changedView, visibility);
        // Hiding stops the spin. Becoming visible restarts it only if every ancestor is visible
        // too.
        if (visibility != View.VISIBLE) {
            stop();
        } else if (isShown()) {
            start();
        }
    }

    public void setClockwise(boolean mClockwise) {
        this.mClockwise = mClockwise;
    }

    /**
     * In rounded mode this must be positive, because the clockwise branch takes the elapsed time
     * modulo it as a long, which throws ArithmeticException on 0.
     */
    public void setDuration(int duration) {
        this.mDuration = duration;
    }

    public void setIntervalDegree(float degree) {
        this.mIntervalDegree = degree;
    }

    public void setIntervalTime(int ms) {
        this.mIntervalTimeMs = ms;
    }

    public void setRounded(boolean rounded) {
        this.mRounded = rounded;
    }

    public RotateImageView(Context context, AttributeSet attrs) {
        super(context, attrs);

        if (attrs != null) {
            // Attributes override the field defaults one by one; missing ones keep them.
            TypedArray array = context.obtainStyledAttributes(attrs, R.styleable.RotateImageView);
            mIntervalDegree = array.getFloat(R.styleable.RotateImageView_interval_degree, mIntervalDegree);
            mIntervalTimeMs = array.getInteger(R.styleable.RotateImageView_interval_time, mIntervalTimeMs);
            mRounded = array.getBoolean(R.styleable.RotateImageView_rounded, mRounded);
            mDuration = array.getInteger(R.styleable.RotateImageView_during, mDuration);
            mClockwise = array.getBoolean(R.styleable.RotateImageView_is_clockwise, mClockwise);
            array.recycle();
        }
    }
}
