/*
 * An overlay that plays a Lottie loading animation and fades around a load. loadStart makes it
 * visible and animates alpha from 0 to 1 over 100 ms. loadFinish animates alpha from 1 to 0, and
 * when that fade ends the view is set to GONE. Visibility changes start or stop the animation,
 * gated by isShown, which an OnShownListener can override. While visible, it intercepts touch
 * events before its children receive them.
 */
package com.prilanor.android.module.common.widget.state;

import android.animation.Animator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.prilanor.android.glide.lottie.LocalLottieAnimationView;
import com.prilanor.android.glide.lottie.OnShownListener;
import com.prilanor.android.module.common.R;
import com.prilanor.android.view.core.layout.SuperLayoutInflater;

public class LocalLoadingView extends FrameLayout {

    private final LocalLottieAnimationView ivAnim;

    private final ValueAnimator mEnterAnim;
    private final ValueAnimator mExitAnim;

    private OnShownListener listener;

    public LocalLoadingView(Context context) {
        this(context, null);
    }

    public LocalLoadingView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public LocalLoadingView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Inflates into this view, and the animation view is then read back as the first child.
        SuperLayoutInflater.inflate(getClass().getSimpleName(), context, R.layout.layout_local_loading, this, true);
        ivAnim = (LocalLottieAnimationView) getChildAt(0);
        mEnterAnim = ValueAnimator.ofFloat(0f, 1f);
        mExitAnim = ValueAnimator.ofFloat(1f, 0f);
        mEnterAnim.setDuration(100);
        mExitAnim.setDuration(100);
        AnimListener animListener = new AnimListener();
        mEnterAnim.addUpdateListener(animListener);
        mExitAnim.addUpdateListener(animListener);
        // Only the exit fade has the end listener, so only the exit fade hides the view.
        mExitAnim.addListener(animListener);
    }

    public LocalLottieAnimationView getAnimationView() {
        return ivAnim;
    }

    /**
     * When a listener is set, it replaces the normal ancestor-visibility check entirely.
     */
    @Override
    public boolean isShown() {
        return listener != null ? listener.shouldShow(this) : super.isShown();
    }

    public void loadFinish() {
        // Does nothing unless the view is visible, so a finish without a prior start runs no fade.
        if (getVisibility() == VISIBLE) {
            mExitAnim.start();
        }
    }

    public void loadStart() {
        // Cancelling a running exit fade fires onAnimationEnd, which sets the view to GONE. The
        // cancel must therefore come before setVisibility(VISIBLE), or the view would end up
        // hidden.
        mExitAnim.cancel();
        setVisibility(VISIBLE);
        mEnterAnim.start();
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        return getVisibility() == VISIBLE;
    }

    /**
     * Hiding stops and hides the animation. Showing plays it only when isShown agrees, which may
     * defer to the listener.
     */
    @Override
    protected void onVisibilityChanged(@NonNull View changedView, int visibility) {
        super.onVisibilityChanged(changedView, visibility);
        if (ivAnim != null) {
            if (visibility != VISIBLE) {
                ivAnim.setVisibility(GONE);
                ivAnim.cancelAnimation();
            } else if (isShown()) {
                ivAnim.setVisibility(VISIBLE);
                ivAnim.playAnimation();
            }
        }
    }

    /**
     * The same listener is also passed to the animation view.
     */
    public void setOnShownListener(@Nullable OnShownListener listener) {
        this.listener = listener;
        if (ivAnim != null) {
            ivAnim.setOnShownListener(listener);
        }
    }

    /**
     * A single instance drives alpha for both fades and watches for the end of the exit fade.
     */
    private class AnimListener implements ValueAnimator.AnimatorUpdateListener, Animator.AnimatorListener {

        @Override
        public void onAnimationCancel(Animator animation) {

        }

        @Override
        public void onAnimationEnd(Animator animation) {
            if (animation == mExitAnim) {
                LocalLoadingView.this.setVisibility(View.GONE);
            }
        }

        @Override
        public void onAnimationRepeat(Animator animation) {

        }

        @Override
        public void onAnimationStart(Animator animation) {

        }

        @Override
        public void onAnimationUpdate(ValueAnimator animation) {
            // The animated value is used directly as alpha: 0 to 1 on enter and 1 to 0 on exit.
            LocalLoadingView.this.setAlpha((float) animation.getAnimatedValue());
        }
    }
}
