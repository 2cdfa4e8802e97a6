/*
 * Reports the outcome of a Glide GifDrawable load to a ListenerUtils.ImageLoadListener.
 * onLoadFailed maps to onFail, and onResourceReady hands the decoded GifDrawable to complete. Null
 * listeners are checked before each call, so they are simply ignored. Returning false from both
 * callbacks means Glide does not treat the event as handled and still delivers the error image or
 * GIF to its target.
 */
package com.prilanor.android.component.glide;

import androidx.annotation.Nullable;

import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.load.resource.gif.GifDrawable;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.selnelio.tools.ListenerUtils;

class GlideLoader$11 implements RequestListener<GifDrawable> {
    final ListenerUtils.ImageLoadListener listener;

    GlideLoader$11(ListenerUtils.ImageLoadListener listener) {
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
