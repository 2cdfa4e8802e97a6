/*
 * A LinearLayout that hands measuring and base drawing to a ContainerDelegate for aspect ratio and
 * corners, and adds a checked state that clicks can toggle and a stepped or smooth self-rotation.
 * superOnMeasure and superDraw expose the inherited passes to the delegate, and superDraw always
 * draws normally. Rotation needs only started and isShown(); alived is used only to remember a
 * running rotation across a hide and show. draw() keeps itself going by calling invalidate() on
 * each frame while rotating.
 */
package com.prilanor.android.ui.custom.container;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;

import com.prilanor.android.ui.R;
import jp.wasabeef.glide.transformations.RoundedCornersTransformation.CornerType;

public class SuperLinearLayout extends LinearLayout implements AutoCheckable, AspectRatioed, Rounded, Rotating, ContainerDelegate.SuperMethod {
    private ContainerDelegate mContainerDelegate = new ContainerDelegate(this);
    private boolean mAutoCheck = true;
    private boolean mChecked;

    private float preRotation = 0;
    private int intervalTime = 100;
    private float intervalDegree = 30;
    private boolean isClockwise = true;
    private int during = 500;
    private long preRotationTime; // 上次步进转动的时刻
    /**
     * Set while the view is hidden if it was rotating, so becoming visible can restart it;
     * stopRotate clears it.
     */
    private boolean alived; // 是否持续播动画
    private boolean started; // 是否已开始转动
    private boolean isSmooth; // 是否平滑转动
    private long startTime; // 转动开始的时刻
    private float lastRotate;

    public SuperLinearLayout(Context context) {
        this(context, null);
    }

    public SuperLinearLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.SuperLinearLayout);
        mAutoCheck = a.getBoolean(R.styleable.SuperLinearLayout_sll_auto_check, mAutoCheck);
        mChecked = a.getBoolean(R.styleable.SuperLinearLayout_sll_checked, mChecked);
        mContainerDelegate.init(a);
        a.recycle();
        // Without this, ViewGroup skips draw() and the rotation loop would never run.
        setWillNotDraw(false);
    }

    @NonNull
    @Override
    public View getView() {
        return this;
    }

    public void setAspectRatio(AspectRatio ratio) {
        mContainerDelegate.setAspectRatio(ratio);
        requestLayout();
    }

    public void setAspectRatio(float ratio) {
        mContainerDelegate.setAspectRatio(ratio);
        requestLayout();
    }

    public float getAspectRatio() {
        return mContainerDelegate.getAspectRatio();
    }

    public void setCorner(int radius) {
        mContainerDelegate.setCorner(radius);
        requestLayout();
    }

    public void setCorner(int radius, CornerType cornerOption) {
        mContainerDelegate.setCorner(radius, cornerOption);
        requestLayout();
    }

    @Override
    public void draw(Canvas canvas) {
        mContainerDelegate.draw(canvas);

        // The first frame after startRotate stamps startTime, because startRotate reset it to 0.
        if (started && isShown()) {
            if (0 == startTime) {
                startTime = System.currentTimeMillis();
            }

            long now = System.currentTimeMillis();

            if (isSmooth) {
                float duringRotation;
                if (!isClockwise) {
                    // 125 ms into a 500 ms period gives 90 degrees, mirrored to 270 for an
                    // anticlockwise turn.
                    duringRotation = ((now - startTime) * 1.0f) % during / during * 360f;
                    duringRotation = 360 - duringRotation;
                } else {
                    duringRotation = ((now - startTime) % during * 1.0f / during) * 360f;
                }
                // Adding lastRotate makes the smooth turn carry on from the angle the view had
                // when started.
                setRotation(duringRotation + lastRotate);
                invalidate();
            } else {
                // Steps at once on the first frame, then only after more than intervalTime ms; 100
                // ms and 30 degrees give at most about 300 degrees per second.
                if (0 == preRotationTime || now - preRotationTime > intervalTime) {
                    preRotation += (isClockwise ? 1 : -1) * intervalDegree;
                    setRotation(preRotation);
                    preRotationTime = System.currentTimeMillis();
                }
                // Invalidating on every frame, even when no step fires, keeps checking the clock
                // until the next step is due.
                invalidate();
            }
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The whole measure pass goes through the delegate.
        mContainerDelegate.measure(widthMeasureSpec, heightMeasureSpec);
    }

    @Override
    public void superOnMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    @Override
    public void superDraw(Canvas canvas) {
        super.draw(canvas);
    }

    public boolean isAutoCheck() {
        return mAutoCheck;
    }

    public void setAutoCheck(boolean checkable) {
        mAutoCheck = checkable;
    }

    @Override
    public boolean performClick() {
        // Toggle the checked state of the checkable.
        if (mAutoCheck) {
            toggle();
        }
        // toggle() runs before super.performClick, so click listeners see the new state.
        return super.performClick();
    }

    @Override
    public boolean isChecked() {
        return mChecked;
    }

    @Override
    public void setChecked(boolean checked) {
        // XOR means only a real change flips the state and refreshes the drawable state.
        if (checked ^ mChecked) {
            mChecked = !mChecked;
            refreshDrawableState();
        }
    }

    @Override
    protected int[] onCreateDrawableState(int extraSpace) {
        // One extra slot is reserved for the merged checked state.
        int[] states = super.onCreateDrawableState(extraSpace + 1);
        if (isChecked()) {
            mergeDrawableStates(states, checkedStateSet);
        }
        return states;
    }

    @Override
    protected void onVisibilityChanged(@NonNull View changedView, int visibility) {
        super.onVisibilityChanged(changedView, visibility);
        // 消失或是被覆盖时需要停止动画
        if (visibility != VISIBLE) {
            // Remembers a running rotation, or one already remembered, in alived: if started was
            // true, then after this started is false and alived is true.
            boolean wasStarted = started || alived;
            stopRotate();
            alived = wasStarted;
        } else {
            // Turns the rotation back on only when alived shows one was running before the hide.
            started |= alived;
            invalidate();
        }
    }

    public void startRotate() {
        started = true;
        invalidate();

        startTime = 0;
        lastRotate = getRotation();
    }

    /**
     * Clears alived too, so a later show doesn't restart a rotation that was stopped on purpose.
     */
    public void stopRotate() {
        started = false;
        alived = false;
    }

    /**
     * Clears both offsets and the view's rotation without stopping the animation.
     */
    public void resetRotate() {
        lastRotate = 0;
        preRotation = 0;
        setRotation(0);
    }

    public void setIntervalTime(int time) {
        intervalTime = time;
    }

    public void setIntervalDegree(float degree) {
        intervalDegree = degree;
    }

    public void setClockwise(boolean clockwise) {
        this.isClockwise = clockwise;
    }

    public void setDuration(int duration) {
        this.during = duration;
    }

    public void setSmooth(boolean enable) {
        this.isSmooth = enable;
    }


    @Override
    public void toggle() {
        setChecked(!mChecked);
    }

}
