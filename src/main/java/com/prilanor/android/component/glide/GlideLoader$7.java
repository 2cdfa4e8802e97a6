/*
 * Connects a Glide request for a Drawable to a ListenerUtils.ImageLoadListener. When loading fails
 * the listener receives onFail, and when the drawable is ready it receives complete with that
 * drawable. The null checks make a missing listener harmless. Because both callbacks return false,
 * Glide keeps its default behaviour and sets the result or error image on the target afterwards.
 */
package com.prilanor.android.component.glide;

import android.graphics.drawable.Drawable;

import androidx.annotation.Nullable;

import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.selnelio.tools.ListenerUtils;

class GlideLoader$7 implements RequestListener<Drawable> {
    final ListenerUtils.ImageLoadListener listener;

    GlideLoader$7(ListenerUtils.ImageLoadListener listener) {
        this.listener = listener;
    }

    @Override
    public boolean onLoadFailed(@Nullable GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
        if (null != this.listener) {
            this.listener.onFail();
        }
        return false;
    }

    @Override
    public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target,
                                   DataSource dataSource, boolean isFirstResource) {
        if (null != this.listener) {
            this.listener.complete(resource);
        }
        return false;
    }
}
