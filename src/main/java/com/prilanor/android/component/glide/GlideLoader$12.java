/*
 * Forwards success and failure of a Glide GifDrawable request to a
 * ListenerUtils.ImageLoadListener. On failure the listener gets onFail, and on success it gets
 * complete with the loaded GifDrawable. A null listener skips both notifications without error.
 * Each method returns false, so after notifying the listener Glide continues with its normal
 * handling and sets the error image or the GIF on the target.
 */
package com.prilanor.android.component.glide;

import androidx.annotation.Nullable;

import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.load.resource.gif.GifDrawable;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.selnelio.tools.ListenerUtils;

class GlideLoader$12 implements RequestListener<GifDrawable> {
    final ListenerUtils.ImageLoadListener listener;

    GlideLoader$12(ListenerUtils.ImageLoadListener listener) {
        this.listener = listener;
    }

    @Override
    public boolean onLoadFailed(@Nullable GlideException e, Object model, Target<GifDrawable> target, boolean isFirstResource) {
        if (null != this.listener) {
            this.listener.onFail();
        }
        return false;
    }

    @Override
    public boolean onResourceReady(GifDrawable resource, Object model, Target<GifDrawable> target,
                                   DataSource dataSource, boolean isFirstResource) {
        if (null != this.listener) {
            this.listener.complete(resource);
        }
        return false;
    }
}
