/*
 * Reduces Glide's bitmap target callbacks to one abstract onBitmapReady. It passes the decoded
 * bitmap on success, and null when a load starts, fails or is cleared, so a subclass must treat
 * null as no image to show. The width and height go to CustomTarget at construction, and lifecycle
 * start and stop do nothing here.
 */
package com.prilanor.android.glide;

import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.bumptech.glide.request.target.CustomTarget;
import com.bumptech.glide.request.transition.Transition;

public abstract class GlideBitmapTarget extends CustomTarget<Bitmap> {

    public GlideBitmapTarget(int width, int height) {
        super(width, height);
    }

    @Override
    public void onLoadCleared(@Nullable Drawable placeholder) {
        onBitmapReady(null);
    }

    @Override
    public void onLoadFailed(@Nullable Drawable errorDrawable) {
        super.onLoadFailed(errorDrawable);
        onBitmapReady(null);
    }

    @Override
    public void onLoadStarted(@Nullable Drawable placeholder) {
        super.onLoadStarted(placeholder);
        onBitmapReady(null);
    }

    @Override
    public void onResourceReady(@NonNull Bitmap resource, @Nullable Transition<? super Bitmap> transition) {
        onBitmapReady(resource);
    }

    protected abstract void onBitmapReady(@Nullable Bitmap bitmap);

    @Override
    public void onStart() {
    }

    @Override
    public void onStop() {
    }
}
