/*
 * Shows a looping frame-animation spinner that runs only while the view is visible and attached.
 * The constructors inflate the layout into this frame and keep its first child as the image.
 * setVisibility, the show and hide helpers and the attach callbacks all lead to one helper, which
 * sets the animation background and then starts or stops it.
 */
package com.prilanor.android.ui.custom;

import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.selnelio.basic.R;

public final class CommonLoadingView extends FrameLayout {
    private ImageView ivAnim;

    public CommonLoadingView(@NonNull Context context) {
        this(context, null);
    }

    public CommonLoadingView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CommonLoadingView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        LayoutInflater.from(getContext()).inflate(R.layout.layout_commom_loading_view, this);
        // The first child after inflating must be an ImageView, or this cast throws
        // ClassCastException.
        ivAnim = (ImageView) getChildAt(0);
    }

    /**
     * Sets the background on every call before starting or stopping it; if the background is not
     * an AnimationDrawable, nothing is animated.
     */
    private void animator(boolean start) {
        ivAnim.setBackgroundResource(R.drawable.anim_common_loading);
        if (ivAnim.getBackground() != null) {
            if (ivAnim.getBackground() instanceof AnimationDrawable) {
                AnimationDrawable animationDrawable = (AnimationDrawable) ivAnim.getBackground();
                if (start) {
                    animationDrawable.start();
                } else {
                    animationDrawable.stop();
                }
            }
        }
    }

    public void hideLoadingView() {
        setVisibility(View.GONE);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // A view attached while GONE or INVISIBLE stays still until setVisibility(VISIBLE) is
        // called.
        if (getVisibility() == View.VISIBLE) {
            animator(true);
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        animator(false);
    }


    @Override
    public void setVisibility(int visibility) {
        // Every value other than VISIBLE stops the animation, so INVISIBLE stops it just as GONE
        // does.
        super.setVisibility(visibility);
        if (visibility == View.VISIBLE) {
            animator(true);
        } else {
            animator(false);
        }
    }

    public void showLoadingView() {
        setVisibility(View.VISIBLE);
    }
}
