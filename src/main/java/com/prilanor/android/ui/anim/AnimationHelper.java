package com.prilanor.android.ui.anim;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;

/**
 * Small value animations bound to a view: each stops when the view leaves the window.
 */
public final class AnimationHelper {

    private AnimationHelper() {
    }

    /**
     * Animates a float from one value to another; the callback gets each value, and true with the
     * last one (when the animation ends or is cancelled).
     */
    public static ValueAnimator animateFloat(float from, float to, long duration, final AnimCallback<Float> callback, @Nullable View target) {
        final ValueAnimator animator = ValueAnimator.ofFloat(from, to);
        animator.setDuration(duration);
        animator.addUpdateListener(animation -> callback.onAnimResult((Float) animation.getAnimatedValue(), false));
        animator.addListener(new AnimatorListenerAdapter() {
            private boolean done;

            @Override
            public void onAnimationEnd(Animator animation) {
                if (done) return;
                done = true;
                callback.onAnimResult((Float) animator.getAnimatedValue(), true);
            }
        });
        bindToView(animator, target);
        animator.start();
        return animator;
    }

    /**
     * Fades the view's alpha and runs end when done.
     */
    public static ValueAnimator animateAlpha(final View view, float from, float to, long duration, @Nullable final Runnable end) {
        return animateFloat(from, to, duration, (value, finished) -> {
            view.setAlpha(value);
            if (finished && end != null) {
                end.run();
            }
        }, view);
    }

    /**
     * Animates the view's layout height after delay and runs end when done.
     */
    public static ValueAnimator animateHeight(final View view, int from, int to, long duration, long delay, @Nullable final Runnable end) {
        final ValueAnimator animator = ValueAnimator.ofInt(from, to);
        animator.setDuration(duration);
        animator.setStartDelay(delay);
        animator.addUpdateListener(animation -> {
            ViewGroup.LayoutParams params = view.getLayoutParams();
            if (params != null) {
                params.height = (Integer) animation.getAnimatedValue();
                view.setLayoutParams(params);
            }
        });
        animator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                if (end != null) {
                    end.run();
                }
            }
        });
        bindToView(animator, view);
        animator.start();
        return animator;
    }

    public static ValueAnimator animateHeight(View view, int from, int to, long duration, @Nullable Runnable end) {
        return animateHeight(view, from, to, duration, 0, end);
    }

    private static void bindToView(final ValueAnimator animator, @Nullable View target) {
        if (target == null) {
            return;
        }
        final View.OnAttachStateChangeListener listener = new View.OnAttachStateChangeListener() {
            @Override
            public void onViewAttachedToWindow(View v) {
            }

            @Override
            public void onViewDetachedFromWindow(View v) {
                v.removeOnAttachStateChangeListener(this);
                animator.cancel();
            }
        };
        target.addOnAttachStateChangeListener(listener);
        animator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                target.removeOnAttachStateChangeListener(listener);
            }
        });
    }
}
