/*
 * Full-screen overlay with a white background and a spinner. It fades in over 200 ms when loading
 * starts, fades out when loading finishes, and intercepts touches while it is visible. Both alpha
 * animators send their updates to this view, which copies each animated value into its alpha. Only
 * the exit animator also reports its end, and that end sets the view GONE. Hiding the view by any
 * route also hides the spinner, and loadStart shows the spinner again.
 */
package com.prilanor.android.basic.base;

import android.animation.Animator;
import android.animation.ValueAnimator;
import android.content.Context;
import androidx.annotation.NonNull;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.prilanor.android.ui.custom.RotateImageView;
import com.selnelio.basic.R;

public final class LoadingView extends FrameLayout
        implements ValueAnimator.AnimatorUpdateListener, Animator.AnimatorListener {

    public LoadingView(Context context) {
        this(context, null);
    }

    public LoadingView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    private ValueAnimator enterAnim;
    private ValueAnimator exitAnim;
    private RotateImageView rivLoading;

    public LoadingView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        LayoutInflater.from(context).inflate(R.layout.ui_loading_view, this);
        // The inflated layout must have a ViewGroup as its root whose first child is the
        // RotateImageView, or these casts throw ClassCastException.
        ViewGroup group = (ViewGroup) getChildAt(0);
        rivLoading = (RotateImageView) group.getChildAt(0);

        // Enter runs alpha from 0 to 1 and exit from 1 to 0, and both drive onAnimationUpdate.
        enterAnim = ValueAnimator.ofFloat(0, 1f);
        exitAnim = ValueAnimator.ofFloat(1f, 0f);
        enterAnim.setDuration(200);
        exitAnim.setDuration(200);
        enterAnim.addUpdateListener(this);
        exitAnim.addUpdateListener(this);
        // Only the exit animator gets the end listener, so a finished enter fade never hides the
        // view.
        exitAnim.addListener(this);

        rivLoading.setAutoPlay(false);
        rivLoading.start();
        setBackgroundColor(getContext().getResources().getColor(R.color.white));
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
    }

    public void loadStart() {
        // Cancelling a running exit fade makes Animator fire onAnimationEnd, which sets the view
        // GONE. setVisibility(VISIBLE) therefore has to come after the cancel so that the view
        // ends up shown. Without the cancel, a fade still in progress would hide the overlay in
        // the middle of a load.
        exitAnim.cancel();
        setVisibility(VISIBLE);
        if (rivLoading != null) {
            rivLoading.setVisibility(View.VISIBLE);
        }
        rivLoading.start();
        enterAnim.start();
    }

    public void loadFinish() {
        // Only a visible overlay fades out. Calling this while it is GONE starts no exit fade, so
        // no end callback runs.
        if (getVisibility() == VISIBLE) {
            rivLoading.stop();
            exitAnim.start();
        }
    }

    public void dississView() {
        setVisibility(GONE);
    }

    @Override
    public void onAnimationStart(Animator animation) {

    }

    @Override
    public void onAnimationEnd(Animator animation) {
        // The exit fade ending, by completion or by cancel, hides the overlay. After a full fade
        // the alpha is 0, and the enter fade in loadStart brings it back to 1.
        if (animation == exitAnim) {
            setVisibility(GONE);
        }
    }

    @Override
    public void onAnimationCancel(Animator animation) {

    }

    @Override
    public void onAnimationRepeat(Animator animation) {

    }

    @Override
    public void onAnimationUpdate(ValueAnimator animation) {
        setAlpha((float) animation.getAnimatedValue());
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // While the overlay is visible, touch events are intercepted here, so its own children
        // never receive them.
        return getVisibility() == View.VISIBLE;
    }

    @Override
    protected void onVisibilityChanged(@NonNull View changedView, int visibility) {
        super.onVisibilityChanged(changedView, visibility);
        // Any non-visible state hides the spinner, whether it comes from dississView, the exit
        // fade or a hidden ancestor. loadStart makes the spinner visible again.
        if (visibility != View.VISIBLE) {
            if (rivLoading != null) {
                rivLoading.setVisibility(View.GONE);
            }
        }
    }
}
