/*
 * Abstract adapter that a caller extends to receive a request's lifecycle callbacks, each with an
 * empty default. The subclass supplies a handler, a size, how to start loading and how to show a
 * resource. Cancelling is passed on to the controller attached through setController.
 */
package com.prilanor.android.glide;

import android.graphics.drawable.Drawable;
import android.os.Handler;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.prilanor.android.data.Size2D;

public abstract class TargetAgent implements TargetAgentController {

    private TargetAgentController controller;

    @Override
    public void cancel() {
        // Before setController has been called, cancel does nothing.
        if (controller != null) {
            controller.cancel();
        }
    }

    void setController(@NonNull TargetAgentController controller) {
        this.controller = controller;
    }

    public abstract Handler getHandler();

    /**
     * @return 目标view的大小
     */
    public abstract Size2D getSize();

    /**
     * 开始加载
     */
    public abstract void startLoading();


    /**
     * 设置占位、异常等资源
     */
    public abstract void setResource(@NonNull Drawable resource);

    //------------- 生命周期 -------------//

    /**
     * @see Target#onLoadStarted(Drawable)
     */
    public void onLoadStarted(@Nullable Drawable placeholder) {

    }

    /**
     * @see Target#onLoadFailed(Drawable)
     */
    public void onLoadFailed(@Nullable Drawable errorDrawable) {

    }

    /**
     * @see Target#onLoadCleared(Drawable)
     */
    public void onLoadCleared(@Nullable Drawable placeholder) {

    }

    public void onResourceReady(Drawable resource) {

    }

    public void onStart() {

    }

    public void onStop() {

    }

}
