/*
 * Adapts a Runnable into an animator listener that runs it when the animator reports its end. A
 * null action is allowed and skipped.
 */
package com.prilanor.android.animation;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;

class EndActionListener extends AnimatorListenerAdapter {
    final Runnable endAction;

    EndActionListener(Runnable endAction) {
        this.endAction = endAction;
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        super.onAnimationEnd(animation);
        // Animator.cancel() also reports an end, so the action runs for cancelled animations too.
        if (null != endAction) {
            endAction.run();
        }
    }
}
