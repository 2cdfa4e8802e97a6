/*
 * Adapts a ListenerUtils.SimpleCallback to a Glide SimpleTarget<Drawable>: when Glide delivers the
 * loaded drawable, it is passed to the callback, or dropped if the callback is null. No failure
 * method is overridden, so failures never reach the callback.
 */
package com.prilanor.android.component.glide;

import android.graphics.drawable.Drawable;

import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;
import com.selnelio.tools.ListenerUtils;

class DrawableCallbackTarget extends SimpleTarget<Drawable> {
    final ListenerUtils.SimpleCallback callback;

    DrawableCallbackTarget(ListenerUtils.SimpleCallback callback) {
        super();
        this.callback = callback;
    }

    @Override
    public void onResourceReady(Drawable drawable, Transition<? super Drawable> transition) {
        if (null != this.callback) {
            this.callback.complete(drawable);
        }
    }
}
