/*
 * Adapts a Glide Drawable request to a TargetAgent. Load callbacks, size queries and lifecycle
 * events go to the agent, and the target also serves as the drawable's callback, so animated
 * frames reach the agent through setResource. Frame scheduling uses one cached Handler, taken from
 * the agent or else the main looper. The constructor gives the agent a controller whose cancel
 * trips cancelFlow. setRequest composes each request's pause into that flow, and once it is
 * cancelled, invalidations stop reaching the agent. After onDestroy the agent reference is null,
 * so the null-checked callbacks do nothing.
 */
package com.prilanor.android.glide;

import android.graphics.drawable.Animatable;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.prilanor.android.data.Cancelable;
import com.prilanor.android.data.Size2D;
import com.bumptech.glide.request.Request;
import com.bumptech.glide.request.target.SizeReadyCallback;
import com.bumptech.glide.request.target.Target;
import com.bumptech.glide.request.transition.Transition;

final class GlideDrawableTarget implements Target<Drawable>, Drawable.Callback {

    /**
     * Shared by the agent's controller, which cancels it, setRequest, which composes request
     * pauses into it, and invalidateDrawable, which checks it.
     */
    private Cancelable.Flow cancelFlow;

    private TargetAgent agent;

    @Nullable
    private Animatable animatable;

    @Nullable
    private Request request;

    private Handler mainHandler;

    /**
     * 创建图片加载目标
     */
    GlideDrawableTarget(@NonNull TargetAgent agent) {
        this.cancelFlow = new Cancelable.Flow();
        this.agent = agent;
        agent.setController(new TargetAgentController() {
            @Override
            public void cancel() {
                cancelFlow.cancel();
            }
        });
    }

    /**
     * Resolves the handler lazily and caches it, so the agent is asked once; every later schedule
     * and unschedule uses the same handler, which removeCallbacks needs in order to find posted
     * frames.
     */
    private Handler obtainMainHandler() {
        if (null != mainHandler) {
            return mainHandler;
        }
        mainHandler = agent.getHandler();
        if (null == mainHandler) {
            mainHandler = new Handler(Looper.getMainLooper());
        }
        return mainHandler;
    }

    private void updateAnimatable(@Nullable Drawable resource) {
        if (resource instanceof Animatable) {
            this.animatable = (Animatable) resource;
            animatable.start();
        } else {
            this.animatable = null;
        }
    }

    private void applyDrawable(@Nullable Drawable resource) {
        if (null != agent) {
            agent.onResourceReady(resource);
            if (null == resource) {
                return;
            }

            // Registering this target as the callback must come before invalidateSelf, because
            // invalidateSelf reports through the callback into invalidateDrawable, which then
            // passes the drawable to agent.setResource.
            resource.setCallback(this);

            // 触发重绘
            resource.invalidateSelf();
        }
    }

    private void showDrawable(@Nullable Drawable resource) {
        applyDrawable(resource);
        updateAnimatable(resource);
    }

    @Override
    public void onResourceReady(@NonNull Drawable resource, @Nullable Transition<? super Drawable> transition) {
        updateAnimatable(resource);
        showDrawable(resource);
    }

    @Override
    @Nullable
    public Request getRequest() {
        return request;
    }

    @Override
    public void getSize(@NonNull SizeReadyCallback cb) {
        if (null == agent) {
            return;
        }
        // A null size means the callback is never called, so Glide keeps waiting; that is also why
        // removeCallback has nothing to undo.
        Size2D size2D = agent.getSize();
        if (null != size2D) {
            // An empty size is rejected at once instead of being passed to Glide.
            if (size2D.isEmpty()) {
                throw new IllegalArgumentException(
                        "Width and height must both be > 0 or Target#SIZE_ORIGINAL, but given" + " width: "
                                + size2D.getWidth() + " and height: " + size2D.getHeight());
            }

            cb.onSizeReady(size2D.getWidth(), size2D.getHeight());
        }
    }

    @Override
    public void invalidateDrawable(@NonNull Drawable drawable) {
        // Each invalidation pushes the same drawable back to the agent as a redraw, unless the
        // flow has been cancelled or the target destroyed.
        if (null != agent && !cancelFlow.isCancelled()) {
            agent.setResource(drawable);
        }
    }

    @Override
    public void onDestroy() {
        // Tells the agent to start loading before the reference is dropped; every later
        // null-checked callback then returns without effect.
        if (null != agent) {
            agent.startLoading();
        }
        agent = null;
    }

    @Override
    public void onLoadCleared(@Nullable Drawable placeholder) {
        if (null != animatable) {
            animatable.stop();
        }
        if (null != agent) {
            agent.onLoadCleared(placeholder);
        }
    }

    @Override
    public void onLoadFailed(@Nullable Drawable errorDrawable) {
        agent.onLoadFailed(errorDrawable);
    }

    @Override
    public void onLoadStarted(@Nullable Drawable placeholder) {
        agent.onLoadStarted(placeholder);
    }

    @Override
    public void onStart() {
        if (null != animatable) {
            animatable.start();
        }
        if (null != agent) {
            agent.onStart();
        }
    }

    @Override
    public void onStop() {
        if (null != animatable) {
            animatable.stop();
        }
        if (null != agent) {
            agent.onStop();
        }
    }

    @Override
    public void removeCallback(@NonNull SizeReadyCallback cb) {

    }

    @Override
    public void scheduleDrawable(@NonNull Drawable who, @NonNull Runnable what, long when) {
        // Converts the absolute uptime into a relative delay, for example when = now + 16 gives 16
        // ms; a frame that is already due gives a delay of zero or less and runs as soon as the
        // handler is free.
        long delay = when - SystemClock.uptimeMillis();
        obtainMainHandler().postDelayed(what, delay);
    }

    @Override
    public void setRequest(@Nullable Request request) {
        this.request = request;
        if (null != this.request) {
            // Each non-null request adds its pause to cancelFlow, so a later cancel from the
            // agent's controller reaches it.
            cancelFlow.compose(this.request::pause);
        }
    }

    @Override
    public void unscheduleDrawable(@NonNull Drawable who, @NonNull Runnable what) {
        obtainMainHandler().removeCallbacks(what);
    }
}
