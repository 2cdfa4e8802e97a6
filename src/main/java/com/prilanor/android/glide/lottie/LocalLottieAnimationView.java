/*
 * Extends Lottie's view so a caller can play an animation once and then either hide the view or
 * hold it on its last frame. playAnimation(boolean, boolean) stores two flags and attaches a
 * listener that runs one time. Detaching from the window, or being hidden, cancels the run. The
 * cancel or end callback then applies the final state and clears the flags. An optional
 * OnShownListener replaces the isShown() answer, and load failures are sent to the class logger.
 */
package com.prilanor.android.glide.lottie;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.airbnb.lottie.LottieAnimationView;
import com.airbnb.lottie.LottieListener;
import com.prilanor.android.logcat.Logcat;

public class LocalLottieAnimationView extends LottieAnimationView {

    private static final Logcat LOGCAT = Logcat.forClass(LocalLottieAnimationView.class);

    /**
     * One shared failure listener for every instance; each constructor installs it, so load errors
     * are logged.
     */
    private static final LottieListener<Throwable> HOLDER = LOGCAT::error;

    private boolean mPlayOnce;
    private boolean mFinishGone;
    private OnShownListener listener;
    private AnimatorListenerAdapter mEndListener;

    public LocalLottieAnimationView(Context context) {
        this(context, null);
    }

    public LocalLottieAnimationView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public LocalLottieAnimationView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setFailureListener(HOLDER);
    }

    @Override
    public boolean isShown() {
        // When a listener is set, its answer fully replaces the view-hierarchy visibility check.
        if (listener != null) {
            return listener.shouldShow(this);
        }
        return super.isShown();
    }

    @Override
    protected void onDetachedFromWindow() {
        // Only play-once runs are cancelled on detach. Cancelling fires onAnimationCancel, which
        // hides the view or jumps it to the last frame.
        if (mPlayOnce) {
            cancelAnimation();
        }
        super.onDetachedFromWindow();
    }

    @Override
    protected void onVisibilityChanged(@NonNull View changedView, int visibility) {
        super.onVisibilityChanged(changedView, visibility);
        // Hiding cancels the run only when it was started with both once and finishGone true.
        if ((visibility == INVISIBLE || visibility == GONE) && mPlayOnce && mFinishGone) {
            cancelAnimation();
        }
    }

    public void playAnimation(boolean once, boolean finishGone) {
        mPlayOnce = once;
        mFinishGone = finishGone;
        // A previous finishGone run may have left the view GONE, so it is made visible before
        // playing again.
        setVisibility(VISIBLE);
        // Each call replaces the previous call's listener with one that removes itself after the
        // first cancel or end, and resets both flags to false.
        if (mEndListener != null) {
            removeAnimatorListener(mEndListener);
        }
        mEndListener = new AnimatorListenerAdapter() {
            @Override
            public void onAnimationCancel(Animator animation) {
                super.onAnimationCancel(animation);
                if (mFinishGone) {
                    setVisibility(GONE);
                } else {
                    // Progress 1 holds the view on the final frame instead of hiding it.
                    setProgress(1);
                }
                mPlayOnce = false;
                mFinishGone = false;
                removeAnimatorListener(this);
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                if (mFinishGone) {
                    setVisibility(GONE);
                } else {
                    setProgress(1);
                }
                mPlayOnce = false;
                mFinishGone = false;
                removeAnimatorListener(this);
            }
        };
        addAnimatorListener(mEndListener);
        playAnimation();
    }

    public void setOnShownListener(@Nullable OnShownListener listener) {
        this.listener = listener;
    }
}
