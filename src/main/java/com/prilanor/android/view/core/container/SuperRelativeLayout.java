/*
 * A RelativeLayout whose touch handling, measuring, drawing and padding all go through a
 * ContainerDelegate built with this view, while the super* methods give that delegate the plain
 * RelativeLayout behaviour. A RotateDelegate draws after the delegated draw, on the same canvas.
 * The view also keeps a checked state. A click toggles it when auto-check is on, and the state is
 * merged into the drawable state. In recursive mode it is pushed down to Checkable children, and
 * AutoCheckable children added later get their own auto-check turned off. Attach, detach and
 * visibility changes are passed to callbacks registered through the delegate.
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
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.prilanor.android.data.ValueCallback;
import com.prilanor.android.view.core.R;
import com.prilanor.android.view.core.checked.AutoCheckable;
import jp.wasabeef.glide.transformations.RoundedCornersTransformation.CornerType;

/**
 * easy to load background resource.
 * <ul>
 * <li>Rounded in corner: {@link #setCorner(int)}</li>
 * <li>Scale size: {@link #setAspectRatio(float)}</li>
 * <li>Rotate: {@link #startRotate()}</li>
 * <li>AutoCheck: {@link #setAutoCheck(boolean)}</li>
 * </ul>
 */
public class SuperRelativeLayout extends RelativeLayout implements AutoCheckable, AspectRatioed, Rounded, Rotating, ContainerDelegate.SuperMethod {
    
    /**
     * Java sets this field only after the superclass constructor returns, so any override reached
     * from inside that constructor sees null here; onVisibilityChanged guards against that.
     */
    private ContainerDelegate mContainerDelegate = new ContainerDelegate(this);
    private boolean mAutoCheck = true;
    private boolean mChecked;
    
    /**
     * Three states: 1 forces recursive checking, any negative value (the default -1) asks the
     * parent through Helper, and any other value such as 0 turns it off.
     */
    private int mCheckRecursive = -1; // based parent.
    private RotateDelegate mRotateDelegate = new RotateDelegate(this, false);
    
    public SuperRelativeLayout(Context context) {
        this(context, null);
    }
    
    public SuperRelativeLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.SuperRelativeLayout);
        // The current field values serve as defaults, so attributes missing from XML leave
        // auto-check on, unchecked and the recursive mode deferred to the parent.
        mAutoCheck = a.getBoolean(R.styleable.SuperRelativeLayout_srl_auto_check, mAutoCheck);
        mChecked = a.getBoolean(R.styleable.SuperRelativeLayout_srl_checked, mChecked);
        mCheckRecursive = a.getInt(R.styleable.SuperRelativeLayout_srl_check_recursive, mCheckRecursive);
        mContainerDelegate.loadAttributes(a);
        mRotateDelegate.loadAttributes(a);
        // Both delegates must read their attributes before the array is recycled, since it can't
        // be used after recycle.
        a.recycle();
        // ViewGroups are created with the no-draw flag set; clearing it lets the overridden
        // draw(), and so the delegate and rotation drawing, run for this group.
        setWillNotDraw(false);
        setAutoCheck(mAutoCheck);
        // Rebuilds the drawable state so a checked value read from XML shows before the first
        // toggle.
        refreshDrawableState();
    }
    
    /**
     * The callback is notified through the delegate with true from onAttachedToWindow and false
     * from onDetachedFromWindow.
     */
    public void addAttachingListener(ValueCallback<Boolean> callback) {
        mContainerDelegate.addCallback(callback);
    }
    
    /**
     * listener view visible.
     */
    public void addVisibleListener(@Nullable View view, ValueCallback<Boolean> listener) {
        // The listener is tied to the given view; onVisibilityChanged forwards each changed view
        // and its visibility to the delegate for matching.
        mContainerDelegate.addViewCallback(view, listener);
    }
    
    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        return mContainerDelegate.dispatchTouch(ev);
    }
    
    @Override
    @SuppressLint("MissingSuperCall")
    public void draw(Canvas canvas) {
        // drawing is delegated; the rotation is drawn afterwards.
        mContainerDelegate.dispatchDraw(canvas);
        mRotateDelegate.onDraw(canvas);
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
        // Example: with the value -1 the answer comes from the parent through Helper; with 0 it is
        // false whatever the parent says; with 1 it is always true.
        return mCheckRecursive == 1 || (mCheckRecursive < 0 && Helper.isParentAutoCheckRecursive(this));
    }
    
    @Override
    public boolean isChecked() {
        return mChecked;
    }
    
    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        mContainerDelegate.notifyCallbacks(true);
    }
    
    @Override
    protected int[] onCreateDrawableState(int extraSpace) {
        // Asks for one extra slot so mergeDrawableStates has room to add the checked state without
        // growing the array.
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
    
    @Override
    @SuppressLint("ClickableViewAccessibility")
    public boolean onTouchEvent(MotionEvent event) {
        return mContainerDelegate.onTouch(event);
    }
    
    @Override
    public void onViewAdded(View child) {
        super.onViewAdded(child);
        // Runs for every child added, from XML or code, so in recursive mode a checkable child
        // stops toggling itself and follows this layout's state instead.
        if (isCheckRecursive() && child instanceof AutoCheckable) {
            ((AutoCheckable) child).setAutoCheck(false);
        }
    }
    
    @Override
    protected void onVisibilityChanged(@NonNull View changedView, int visibility) {
        super.onVisibilityChanged(changedView, visibility);
        // Null checks cover a call that arrives before the field initializers run, as during the
        // superclass constructor.
        if (mRotateDelegate != null) {
            mRotateDelegate.onWindowVisibilityChanged(visibility);
        }
        if (mContainerDelegate != null) {
            mContainerDelegate.notifyViewCallbacks(changedView, visibility);
        }
    }
    
    @Override
    public boolean performClick() {
        if (mAutoCheck) {
            // Toggling before super.performClick means click listeners already see the new checked
            // state.
            toggle();
        }
        return super.performClick();
    }
    
    public void removeAttachingListener(@Nullable ValueCallback<Boolean> listener) {
        mContainerDelegate.removeCallback(listener);
    }
    
    public void removeVisibleListener(@Nullable View view, @Nullable ValueCallback<Boolean> listener) {
        mContainerDelegate.removeViewCallback(view, listener);
    }
    
    public void resetRotate() {
        mRotateDelegate.reset();
    }
    
    public void setAspectRatio(float ratio) {
        mContainerDelegate.setRatio(ratio);
        requestLayout();
    }
    
    public void setAspectRatio(final AspectRatio aspectRatio) {
        mContainerDelegate.setAspectRatio(aspectRatio);
        requestLayout();
    }
    
    @Override
    public void setAutoCheck(boolean autoCheck) {
        mAutoCheck = autoCheck;
    }
    
    @Override
    public void setChecked(boolean checked) {
        // XOR is true only when the requested value differs, so setting the same value again
        // neither propagates to children nor refreshes drawables.
        if (checked ^ mChecked) {
            mChecked = !mChecked;
            // Only Checkable children are updated, and only the direct children; their own
            // setChecked decides whether it goes further down.
            if (isCheckRecursive()) {
                View child;
                for (int i = 0; i < getChildCount(); i++) {
                    child = getChildAt(i);
                    if (child instanceof Checkable) {
                        ((Checkable) child).setChecked(checked);
                    }
                }
            }
            // Without this refresh the checked drawable state from onCreateDrawableState would not
            // show until something else refreshed it.
            refreshDrawableState();
        }
    }
    
    public void setClockwise(boolean clockwise) {
        mRotateDelegate.setClockwise(clockwise);
    }
    
    public void setCorner(int corner) {
        mContainerDelegate.setRadius(corner);
        requestLayout();
    }
    
    public void setCorner(int radius, CornerType cornerType) {
        mContainerDelegate.setRadiusAndCornerType(radius, cornerType);
        requestLayout();
    }
    
    public void setDuration(int duration) {
        mRotateDelegate.setDuration(duration);
    }
    
    public void setFitSystemBar(boolean smartLoadBar) {
        mContainerDelegate.setFitSystemBar(smartLoadBar);
    }
    
    public void setIntervalDegree(float interval) {
        mRotateDelegate.setDegree(interval);
    }
    
    public void setIntervalTime(int interval) {
        mRotateDelegate.setInterval(interval);
    }
    
    @Override
    public void setPadding(int left, int top, int right, int bottom) {
        // Padding is routed through the delegate, which can apply the real value through
        // superSetPadding.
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
    
    /**
     * Calling the public overrides from the delegate would loop straight back into it, because
     * they forward to the delegate; these super* methods reach RelativeLayout directly.
     */
    @Override
    public boolean superDispatchTouchEvent(MotionEvent ev) {
        return super.dispatchTouchEvent(ev);
    }
    
    @Override
    public void superDraw(Canvas canvas) {
        super.draw(canvas);
    }
    
    @Override
    public boolean superOnInterceptTouchEvent(MotionEvent ev) {
        return super.onInterceptTouchEvent(ev);
    }
    
    @Override
    @SuppressLint("WrongCall")
    public void superOnMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // onMeasure is called directly here on purpose, which the WrongCall lint warning would
        // otherwise flag.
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
        // Goes through setChecked so recursive propagation and the drawable refresh happen on
        // toggle too.
        setChecked(!mChecked);
    }
    
    @NonNull
    @Override
    public View getView() {
        return this;
    }
}
