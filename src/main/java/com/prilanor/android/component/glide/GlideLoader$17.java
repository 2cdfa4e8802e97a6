/*
 * Passes the result of a Glide Drawable load to a ListenerUtils.ImageLoadListener: onFail when the
 * load fails, and complete with a null argument when it succeeds, so the loaded drawable itself is
 * not handed over. Nothing is reported if the listener is null. Returning false keeps the event
 * unconsumed, and Glide then updates the target as usual.
 */
package com.prilanor.android.component.glide;

import android.graphics.drawable.Drawable;

import androidx.annotation.Nullable;

import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.selnelio.tools.ListenerUtils;

class GlideLoader$17 implements RequestListener<Drawable> {
    final ListenerUtils.ImageLoadListener listener;

    GlideLoader$17(ListenerUtils.ImageLoadListener listener) {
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
            this.listener.complete(null);
        }
        return false;
    }
}
