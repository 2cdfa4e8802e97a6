/*
 * Glide ViewTarget over a GlideTargetView, where a subclass converts the resource into what the
 * view shows. Start, failure and clear each reset the resource to null, then put the placeholder
 * or error drawable on the view. A loaded resource is set directly unless a transition takes over,
 * since the transition draws through getCurrentDrawable and setDrawable. The class tracks one
 * Animatable, starting and stopping it with load events and lifecycle start and stop.
 */
package com.prilanor.android.glide;

import android.graphics.drawable.Animatable;
import android.graphics.drawable.Drawable;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.bumptech.glide.request.target.ViewTarget;
import com.bumptech.glide.request.transition.Transition;

public abstract class GlideViewTarget<Z> extends ViewTarget<GlideTargetView, Z> implements Transition.ViewAdapter {
    
    @Nullable
    private Animatable animatable;
    
    @Deprecated
    public GlideViewTarget(GlideTargetView view, boolean waitForLayout) {
        super(view, waitForLayout);
    }
    
    public GlideViewTarget(GlideTargetView view) {
        super(view);
    }
    
    @Nullable
    @Override
    public Drawable getCurrentDrawable() {
        return view.getDrawable();
    }
    
    /**
     * Sets the resource on the wrapped {@link GlideTargetView}.
     *
     * @param resource The resource represented by this target.
     */
    protected abstract void setResource(@Nullable Z resource);
    
    /**
     * Any non-animatable resource, including null, clears the stored Animatable, so later onStart
     * and onStop calls do nothing.
     */
    private void maybeUpdateAnimatable(@Nullable Z resource) {
        if (resource instanceof Animatable) {
            this.animatable = (Animatable) resource;
            animatable.start();
        } else {
            this.animatable = null;
        }
    }
    
    private void setResourceInternal(@Nullable Z resource) {
        setResource(resource);
        maybeUpdateAnimatable(resource);
    }
    
    @Override
    public void onLoadCleared(@Nullable Drawable placeholder) {
        super.onLoadCleared(placeholder);
        if (null != animatable) {
            animatable.stop();
        }
        // The old animation is stopped before the reset, so clearing the field does not leave it
        // running.
        setResourceInternal(null);
        setDrawable(placeholder);
    }
    
    @Override
    public void onLoadFailed(@Nullable Drawable errorDrawable) {
        super.onLoadFailed(errorDrawable);
        setResourceInternal(null);
        setDrawable(errorDrawable);
    }
    
    @Override
    public void onLoadStarted(@Nullable Drawable placeholder) {
        super.onLoadStarted(placeholder);
        setResourceInternal(null);
        setDrawable(placeholder);
    }
    
    @Override
    public void onResourceReady(@NonNull Z resource, @Nullable Transition<? super Z> transition) {
        // When the transition returns true it has already drawn the resource through this adapter,
        // so only animation tracking is updated and setResource is not called.
        if (null == transition || !transition.transition(resource, this)) {
            setResourceInternal(resource);
        } else {
            maybeUpdateAnimatable(resource);
        }
    }
    
    @Override
    public void onStart() {
        if (null != animatable) {
            animatable.start();
        }
    }
    
    @Override
    public void onStop() {
        if (null != animatable) {
            animatable.stop();
        }
    }
    
    @Override
    public void setDrawable(Drawable drawable) {
        this.view.setDrawable(drawable);
    }
}
