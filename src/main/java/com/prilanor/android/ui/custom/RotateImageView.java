package com.prilanor.android.ui.custom;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import androidx.annotation.NonNull;

/**
 * The same widget as {@link com.prilanor.android.view.common.RotateImageView}, under the name the ui layouts use.
 * Without auto play, showing the view does not spin it: the owner calls start() and stop().
 */
public class RotateImageView extends com.prilanor.android.view.common.RotateImageView {

    private boolean autoPlay = true;

    public RotateImageView(Context context) {
        super(context);
    }

    public RotateImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setAutoPlay(boolean autoPlay) {
        this.autoPlay = autoPlay;
    }

    @Override
    protected void onVisibilityChanged(@NonNull View changedView, int visibility) {
        super.onVisibilityChanged(changedView, visibility);
        if (!autoPlay) {
            stop();
        }
    }
}
