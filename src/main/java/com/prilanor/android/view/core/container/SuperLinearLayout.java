/*
 * A LinearLayout with a checked state, aspect-ratio sizing, rounded corners, rotation, and attach
 * and visibility listeners. Measuring, drawing, padding, touch dispatch, interception and touch
 * handling go to a ContainerDelegate built with this view. The super* methods are the only calls
 * that reach the LinearLayout implementations those overrides skip. A RotateDelegate holds the
 * rotation settings and draws after the container delegate. mChecked is toggled by clicks under
 * auto-check, can be copied to Checkable children by setChecked, and is shown through the drawable
 * state.
 */
package com.prilanor.android.view.core.container;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Checkable;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.prilanor.android.data.ValueCallback;
import com.prilanor.android.view.core.R;
import com.prilanor.android.view.core.checked.AutoCheckable;
import jp.wasabeef.glide.transformations.RoundedCornersTransformation.CornerType;

public class SuperLinearLayout extends LinearLayout implements AutoCheckable, AspectRatioed, Rounded, Rotating, ContainerDelegate.SuperMethod {

    private ContainerDelegate mContainerDelegate;
    private boolean mAutoCheck;
    private boolean mChecked;
    /**
     * Tri-state from sll_check_recursive: 1 is on, negative inherits from the parent, and any
     * other value is off.
     */
    private int mCheckRecursive;
    private RotateDelegate mRotateDelegate;

    public SuperLinearLayout(Context context) {
        this(context, null);
    }

    public SuperLinearLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        mContainerDelegate = new ContainerDelegate(this);
        mRotateDelegate = new RotateDelegate(this, false);
        mAutoCheck = true;
        // These values double as the defaults for the attribute reads below. mChecked keeps its
        // field default of false unless sll_checked is set.
        mCheckRecursive = -1;

        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.SuperLinearLayout);
        mAutoCheck = a.getBoolean(R.styleable.SuperLinearLayout_sll_auto_check, mAutoCheck);
        mChecked = a.getBoolean(R.styleable.SuperLinearLayout_sll_checked, mChecked);
        mCheckRecursive = a.getInt(R.styleable.SuperLinearLayout_sll_check_recursive, mCheckRecursive);
        // Each delegate pulls its own attributes from this TypedArray, so both must exist before
        // this line and before recycle.
        mContainerDelegate.loadAttributes(a);
        mRotateDelegate.loadAttributes(a);
        a.recycle();

        // Lets the overridden draw run even when the layout has no background; otherwise the
        // delegates would not receive the canvas.
        setWillNotDraw(false);
        setAutoCheck(mAutoCheck);
        // The drawable state was built by the super constructor before mChecked was read.
        refreshDrawableState();
    }

    public void addAttachingListener(ValueCallback<Boolean> callback) {
        mContainerDelegate.addCallback(callback);
    }

    public void addVisibleListener(@Nullable View target, ValueCallback<Boolean> callback) {
        mContainerDelegate.addViewCallback(target, callback);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        return mContainerDelegate.dispatchTouch(ev);
    }

    @Override
    @SuppressLint("MissingSuperCall")
    public void draw(Canvas c) {
        // The base draw is bypassed. The container delegate draws first and the rotation delegate
        // afterwards, on top of it.
        mContainerDelegate.dispatchDraw(c);
        mRotateDelegate.onDraw(c);
    }

    public float getAspectRatio() {
        return mContainerDelegate.getRatio();
    }

    public int getCorner() {
        return mContainerDelegate.getRadius();
    }

    public boolean isAutoCheck() {
        return mAutoCheck;
    }

    @Override
    public boolean isCheckRecursive() {
        // Example: -1 defers to Helper's answer about the parent chain, 1 is true whatever the
        // parent says, and 0 or 2 is false.
        return mCheckRecursive == 1 || (mCheckRecursive < 0 && Helper.isParentAutoCheckRecursive(this));
    }

    @Override
    public boolean isChecked() {
        return mChecked;
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Attaching listeners are told true once the base has attached, and false after the base
        // has detached.
        mContainerDelegate.notifyCallbacks(true);
    }

    @Override
    protected int[] onCreateDrawableState(int extraSpace) {
        // Requests one extra slot so mergeDrawableStates can add CHECKED_STATE_SET to the returned
        // array when checked.
        final int[] drawableState = super.onCreateDrawableState(extraSpace + 1);
        if (isChecked()) {
            mergeDrawableStates(drawableState, AutoCheckable.CHECKED_STATE_SET);
        }
        return drawableState;
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        mContainerDelegate.notifyCallbacks(false);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        return mContainerDelegate.interceptTouch(ev);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        mContainerDelegate.measure(widthMeasureSpec, heightMeasureSpec);
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        return mContainerDelegate.onTouch(event);
    }

    @Override
    public void onViewAdded(View view) {
        super.onViewAdded(view);
        // Evaluated as each child arrives. In recursive mode an AutoCheckable child has auto-check
        // turned off, which in these layouts stops its own clicks from toggling it, so it follows
        // setChecked here.
        if (isCheckRecursive() && view instanceof AutoCheckable) {
            ((AutoCheckable) view).setAutoCheck(false);
        }
    }

    @Override
    protected void onVisibilityChanged(@NonNull View changedView, int visibility) {
        super.onVisibilityChanged(changedView, visibility);
        // may be called from the super constructor before the delegates exist
        if (null != mRotateDelegate) {
            mRotateDelegate.onWindowVisibilityChanged(visibility);
        }
        if (null != mContainerDelegate) {
            mContainerDelegate.notifyViewCallbacks(changedView, visibility);
        }
    }

    @Override
    public boolean performClick() {
        if (mAutoCheck) {
            // Because the toggle comes first, click listeners see the already updated checked
            // state.
            toggle();
        }
        return super.performClick();
    }

    public void removeAttachingListener(@Nullable ValueCallback<Boolean> callback) {
        mContainerDelegate.removeCallback(callback);
    }

    public void removeVisibleListener(@Nullable View target, @Nullable ValueCallback<Boolean> callback) {
        mContainerDelegate.removeViewCallback(target, callback);
    }

    public void resetRotate() {
        mRotateDelegate.reset();
    }

    public void setAspectRatio(float ratio) {
        // Layout is requested because the ratio is applied during measure, which runs through the
        // delegate.
        mContainerDelegate.setRatio(ratio);
        requestLayout();
    }

    public void setAspectRatio(AspectRatio ratio) {
        mContainerDelegate.setAspectRatio(ratio);
        requestLayout();
    }

    @Override
    @NonNull
    public View getView() {
        return this;
    }

    @Override
    public void setAutoCheck(boolean autoCheck) {
        mAutoCheck = autoCheck;
    }

    @Override
    public void setChecked(boolean checked) {
        // Only a real change passes the XOR. Example: with mChecked false, setChecked(true) sets
        // it and pushes true to every Checkable child; repeating the call does nothing at all.
        if (checked ^ mChecked) {
            mChecked = !mChecked;
            // Re-evaluated on each change, so under the default -1 the parent's current setting
            // decides whether children follow.
            if (isCheckRecursive()) {
                for (int index = 0; index < getChildCount(); index++) {
                    View v = getChildAt(index);
                    if (v instanceof Checkable) {
                        ((Checkable) v).setChecked(checked);
                    }
                }
            }
            // Makes onCreateDrawableState run again so CHECKED_STATE_SET is added or removed.
            refreshDrawableState();
        }
    }

    public void setClockwise(boolean clockwise) {
        mRotateDelegate.setClockwise(clockwise);
    }

    public void setCorner(int px) {
        // Like the ratio setters, corner changes request layout. The rotation setters only forward
        // to RotateDelegate.
        mContainerDelegate.setRadius(px);
        requestLayout();
    }

    public void setCorner(int px, CornerType type) {
        mContainerDelegate.setRadiusAndCornerType(px, type);
        requestLayout();
    }

    public void setDuration(int duration) {
        mRotateDelegate.setDuration(duration);
    }

    public void setFitSystemBar(boolean fixOrientation) {
        mContainerDelegate.setFitSystemBar(fixOrientation);
    }

    public void setIntervalDegree(float intervalDegree) {
        mRotateDelegate.setDegree(intervalDegree);
    }

    public void setIntervalTime(int intervalTime) {
        mRotateDelegate.setInterval(intervalTime);
    }

    @Override
    public void setPadding(int left, int top, int right, int bottom) {
        // Padding is handled by the container delegate, and superSetPadding is how a value reaches
        // LinearLayout itself.
        mContainerDelegate.applyPadding(left, top, right, bottom);
    }

    public void setSmooth(boolean smooth) {
        mRotateDelegate.setSmooth(smooth);
    }

    public void setTouchable(boolean touchable) {
        mContainerDelegate.setTouchable(touchable);
    }

    public void startRotate() {
        mRotateDelegate.start();
    }

    public void stopRotate() {
        mRotateDelegate.stop();
    }

    @Override
    public boolean superDispatchTouchEvent(MotionEvent ev) {
        // These methods fulfil ContainerDelegate.SuperMethod by calling the LinearLayout
        // implementations that the overrides above skip.
        return super.dispatchTouchEvent(ev);
    }

    @Override
    public void superDraw(Canvas c) {
        super.draw(c);
    }

    @Override
    public boolean superOnInterceptTouchEvent(MotionEvent ev) {
        return super.onInterceptTouchEvent(ev);
    }

    @Override
    @SuppressLint("WrongCall")
    public void superOnMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    @Override
    public boolean superOnTouchEvent(MotionEvent event) {
        return super.onTouchEvent(event);
    }

    @Override
    public void superSetPadding(int left, int top, int right, int bottom) {
        super.setPadding(left, top, right, bottom);
    }

    @Override
    public void toggle() {
        // Always requests the opposite value, so setChecked always applies the change.
        setChecked(!mChecked);
    }
}
