/*
 * Shows a loading overlay that fades in and out by animating its own alpha over 100 ms, with a
 * spinner image as its first child. loadStart cancels any fade-out, makes the view visible and
 * fades it in. loadFinish fades it out, and the end of that fade sets the view to GONE. While the
 * view is visible it intercepts every touch, so its children get none.
 */
package com.prilanor.android.progressive.loading;

import android.animation.Animator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.FrameLayout;

import com.prilanor.android.progressive.R;
import com.prilanor.android.view.common.RotateImageView;
import com.prilanor.android.view.core.layout.SuperLayoutInflater;

public final class LoadingView extends FrameLayout {
    
    /**
     * Drives alpha from 0 to 1 for the fade-in. mExitAnim below drives it from 1 back to 0.
     */
    private ValueAnimator mEnterAnim;
    private ValueAnimator mExitAnim;
    private RotateImageView mRivLoading;
    
    public LoadingView(Context context) {
        this(context, null);
    }
    
    public LoadingView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }
    
    public LoadingView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Attaches the layout's views to this FrameLayout, so the cast below needs the layout's
        // first child to be a RotateImageView.
        SuperLayoutInflater.inflate(LoadingView.class.getSimpleName(), context,
                R.layout.progressive_loading_view, this, true);
        mRivLoading = (RotateImageView) getChildAt(0);
        mEnterAnim = ValueAnimator.ofFloat(0f, 1f);
        mExitAnim = ValueAnimator.ofFloat(1f, 0f);
        mEnterAnim.setDuration(100);
        mExitAnim.setDuration(100);
        AnimListener animListener = new AnimListener();
        mEnterAnim.addUpdateListener(animListener);
        mExitAnim.addUpdateListener(animListener);
        // Only the fade-out gets the lifecycle listener, so the end of a fade-in changes nothing.
        mExitAnim.addListener(animListener);
    }
    
    private class AnimListener implements ValueAnimator.AnimatorUpdateListener, Animator.AnimatorListener {
        @Override
        public void onAnimationCancel(Animator animator) {
        }
    
        @Override
        public void onAnimationEnd(Animator animator) {
            if (animator == mExitAnim) {
                setVisibility(GONE);
            }
        }
    
        @Override
        public void onAnimationRepeat(Animator animator) {
        }
    
        @Override
        public void onAnimationStart(Animator animator) {
        }
    
        @Override
        public void onAnimationUpdate(ValueAnimator animator) {
            // The animated float becomes the alpha of the whole overlay, children included.
            LoadingView.this.setAlpha((Float) animator.getAnimatedValue());
        }
    }
    
    /**
     * Hides only the spinner. The overlay stays visible and keeps intercepting touches.
     */
    public void hideLoading(boolean flag) {
        mRivLoading.setVisibility(flag ? GONE : VISIBLE);
    }
    
    public void loadFinish() {
        // A view that is GONE or INVISIBLE gets no fade-out and keeps its current visibility.
        if (getVisibility() == VISIBLE) {
            mExitAnim.start();
        }
    }
    
    public void loadStart() {
        // Cancelling a running fade-out still calls onAnimationEnd, which sets GONE. VISIBLE must
        // therefore be set after the cancel, or the view would end up hidden.
        mExitAnim.cancel();
        setVisibility(VISIBLE);
        if (mRivLoading != null) {
            mRivLoading.setVisibility(VISIBLE);
        }
        mEnterAnim.start();
    }
    
    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // Returning true while visible keeps touches from reaching the children.
        return getVisibility() == VISIBLE;
    }
    
}
