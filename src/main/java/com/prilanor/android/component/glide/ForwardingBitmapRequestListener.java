/*
 * Relays the result of a Glide Bitmap request to a ListenerUtils.ImageLoadListener. A failure
 * calls onFail, and success calls complete with the decoded bitmap. A null listener turns both
 * callbacks into no-ops. Each callback returns false, which tells Glide the event was not
 * consumed, so Glide still applies the error image or the bitmap to the request's target after
 * notifying the listener.
 */
package com.prilanor.android.component.glide;

import android.graphics.Bitmap;

import androidx.annotation.Nullable;

import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.selnelio.tools.ListenerUtils;

class ForwardingBitmapRequestListener implements RequestListener<Bitmap> {
    final ListenerUtils.ImageLoadListener listener;

    ForwardingBitmapRequestListener(ListenerUtils.ImageLoadListener listener) {
        this.listener = listener;
    }

    @Override
    public boolean onLoadFailed(@Nullable GlideException e, Object model, Target<Bitmap> target, boolean isFirstResource) {
        if (null != this.listener) {
            this.listener.onFail();
        }
        return false;
    }

    @Override
    public boolean onResourceReady(Bitmap resource, Object model, Target<Bitmap> target,
                                   DataSource dataSource, boolean isFirstResource) {
        if (null != this.listener) {
            this.listener.complete(resource);
        }
        return false;
    }
}
