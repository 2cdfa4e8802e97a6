/*
 * Loading indicator frame whose single inflated ImageView plays the pull-refresh frame animation
 * while the view is visible. Visibility changes and window attach/detach are the points that start
 * or stop the animation, and showLoadingView and hideLoadingView only switch visibility.
 */
package com.garmemex.app.basic.widget.pullrefresh;

import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.prilanor.android.view.core.layout.SuperLayoutInflater;
import com.garmemex.app.R;

public final class LocalLoadingView extends FrameLayout {

    private ImageView ivAnim;

    public LocalLoadingView(@NonNull Context context) {
        this(context, null);
    }

    public LocalLoadingView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public LocalLoadingView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        // Inflates with attachToRoot true, so the layout's views become children of this frame
        // before ivAnim is looked up.
        SuperLayoutInflater.inflate(LocalLoadingView.class.getSimpleName(), context, R.layout.layout_local_loading_view,
            this, true);

        // The first child must be an ImageView, or this cast throws ClassCastException during
        // construction.
        ivAnim = (ImageView) getChildAt(0);

    }

    /**
     * Sets the animation drawable as the background, then starts or stops it. Nothing happens if
     * the background is not an AnimationDrawable.
     */
    private void animator(boolean start) {
        ivAnim.setBackgroundResource(R.drawable.anim_pull_refresh);
        if (ivAnim.getBackground() != null && ivAnim.getBackground() instanceof AnimationDrawable) {
            AnimationDrawable animationDrawable = (AnimationDrawable) ivAnim.getBackground();
            if (start) {
                animationDrawable.start();
            } else {
                animationDrawable.stop();
            }
        }
    }

    public void showLoadingView() {
        setVisibility(View.VISIBLE);
    }

    public void hideLoadingView() {
        setVisibility(View.GONE);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();

        // The animation starts on attach only when the view is already visible. A view attached
        // while GONE waits for setVisibility(VISIBLE).
        if (getVisibility() == VISIBLE) {
            animator(true);
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        animator(false);
    }

    /**
     * Both INVISIBLE and GONE stop the animation, and only VISIBLE starts it.
     */
    @Override
    public void setVisibility(int visibility) {
        super.setVisibility(visibility);

        if (visibility == View.VISIBLE) {
            animator(true);
        } else {
            animator(false);
        }
    }
}
