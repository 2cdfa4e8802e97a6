package com.garmemex.app.common.helper;

import android.animation.Animator;
import android.animation.ValueAnimator;

public class NumberChangeAnimation {

    /**
     * Counts from finalVal down to finalVal - step over 300 ms, e.g. finalVal 10 and step 3 report
     * 10 to 7; a negative step counts up. At the end, which a cancel also triggers, finalVal -
     * step is reported once more before onAnimationFinished.
     */
    public static void animateNumber(final int finalVal, int step, final INumberChangeListener listener) {

        ValueAnimator animator = ValueAnimator.ofInt(finalVal, finalVal - step);
        animator.setRepeatCount(0);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                int offset = (int) animation.getAnimatedValue();
                listener.onValueChanged(offset);
            }
        });
        animator.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {

            }

            @Override
            public void onAnimationEnd(Animator animation) {
                listener.onValueChanged(finalVal - step);
                listener.onAnimationFinished();
            }

            @Override
            public void onAnimationCancel(Animator animation) {

            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }
        });
        animator.setDuration(300);
        animator.start();

    }

    public interface INumberChangeListener {
        void onAnimationFinished();

        void onValueChanged(int dst);
    }
}
