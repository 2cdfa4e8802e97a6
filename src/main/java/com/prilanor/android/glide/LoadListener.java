/*
 * Base callback for image requests that turns a ready drawable into a bitmap for the abstract
 * onBitmapReady. Subclasses implement onBitmapReady and may override onStart, which is empty by
 * default.
 */
package com.prilanor.android.glide;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.bumptech.glide.load.resource.gif.GifDrawable;
import com.bumptech.glide.integration.webp.decoder.WebpDrawable;

public abstract class LoadListener {

    /**
     * 加载开始
     */
    public void onStart() {

    }

    /**
     * A BitmapDrawable yields its own bitmap, and GIF and WebP drawables yield their first frame,
     * so an animated image is reported as a still.
     */
    public void onDrawableReady(@NonNull Drawable resource) {
        if (resource instanceof BitmapDrawable) {
            onBitmapReady(((BitmapDrawable) resource).getBitmap());
            return;
        }
        if (resource instanceof GifDrawable) {
            onBitmapReady(((GifDrawable) resource).getFirstFrame());
            return;
        }
        if (resource instanceof WebpDrawable) {
            // Any other drawable type reaches onBitmapReady with null from this method.
            onBitmapReady(((WebpDrawable) resource).getFirstFrame());
            return;
        }
        onBitmapReady(null);
    }

    /**
     * 资源加载结束，失败时为 null
     *
     * @param bitmap 资源
     */
    public abstract void onBitmapReady(@Nullable Bitmap bitmap);
}
