/*
 * Runs a transition between two LocalScene views. The end view is hidden, then on a later turn of
 * its message queue it is captured in its final layout, snapped to look like the start scene, and
 * played back to its own layout. Optional callbacks fire at start, on every frame and at the end.
 */
package com.prilanor.android.animation;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.view.View;

import com.prilanor.android.data.ValueCallback;

public class SceneDriver {

    /**
     * The progress callback receives the transition's ObjectAnimator, not the per-frame
     * ValueAnimator; a null callback is ignored.
     */
    private static void dispatchComplete(ValueCallback callback, ObjectAnimator animator, ValueAnimator valueAnimator) {
        if (null != callback) {
            callback.onComplete(animator);
        }
    }

    public static void startTransition(LocalScene startScene, LocalScene endScene, ValueCallback<ObjectAnimator> startCallback, ValueCallback<ObjectAnimator> progressCallback, ValueCallback<ObjectAnimator> endCallback) {
        startScene.cancelAnimator();
        endScene.cancelAnimator();
        // INVISIBLE keeps the view in layout, so its bounds can be measured without it being shown
        // too early.
        endScene.view.setVisibility(View.INVISIBLE);
        // Posting queues the run behind pending work on the view's queue before the end bounds are
        // captured.
        endScene.view.post(() -> runTransition(endScene, startScene, progressCallback, endCallback, startCallback));
    }

    private static void runTransition(LocalScene endScene, LocalScene startScene, ValueCallback<ObjectAnimator> progressCallback, ValueCallback<ObjectAnimator> endCallback, ValueCallback<ObjectAnimator> startCallback) {
        endScene.view.setVisibility(View.VISIBLE);
        // A fresh capture records the end view's bounds at the time this runs.
        LocalScene finalScene = new LocalScene(endScene.view);
        // The animator goes from the end view's geometry toward the start scene's geometry.
        ObjectAnimator mAnimator = finalScene.createTransitionAnimator(startScene);
        // end() jumps to the final values, so the view looks like the start scene. Listeners are
        // added after this, so the jump triggers none of them.
        mAnimator.end();
        mAnimator.addUpdateListener(valueAnimator -> dispatchComplete(progressCallback, mAnimator, valueAnimator));
        mAnimator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                // Restores the identity transform once the reverse run reaches the view's own
                // layout.
                finalScene.resetTransform();
                if (null != endCallback) {
                    endCallback.onComplete(mAnimator);
                }
            }
        });
        // Binding to the start scene's view lets a later startTransition on that scene cancel this
        // animator.
        startScene.bindAnimator(mAnimator);
        if (null != startCallback) {
            startCallback.onComplete(mAnimator);
        }
        // play from the start scene's geometry back to the end scene's own layout
        mAnimator.reverse();
    }
}
