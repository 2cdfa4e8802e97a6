/*
 * Glide target that puts a loaded drawable straight into the given ImageView with setImageDrawable
 * and ignores the transition argument. Only the success path is overridden, so this class sets no
 * placeholder or error drawable on the view.
 */
package com.prilanor.android.component.glide;

import android.graphics.drawable.Drawable;
import android.widget.ImageView;

import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;

class ImageViewDrawableTarget extends SimpleTarget<Drawable> {
    final ImageView view;

    ImageViewDrawableTarget(ImageView view) {
        super();
        this.view = view;
    }

    @Override
    public void onResourceReady(Drawable drawable, Transition<? super Drawable> transition) {
        view.setImageDrawable(drawable);
    }
}
