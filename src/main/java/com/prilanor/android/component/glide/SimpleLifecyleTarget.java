/*
 * A Glide target that keeps the delivered resource and, if it is a GifDrawable, ties its animation
 * to the lifecycle callbacks Glide forwards. The animation starts on onStart and stops on onStop
 * and onDestroy. Other resource types are stored but left untouched.
 */
package com.prilanor.android.component.glide;

import androidx.annotation.CallSuper;

import com.bumptech.glide.load.resource.gif.GifDrawable;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;

@Deprecated
public class SimpleLifecyleTarget<T> extends SimpleTarget<T> {

    T resource;

    @Override
    public void onDestroy() {
        super.onDestroy();
        if(resource != null) {
            if(resource instanceof GifDrawable) {
                ((GifDrawable) resource).stop();
            }
        }
    }

    @Override
    @CallSuper
    public void onResourceReady(T resource, Transition<? super T> transition) {
        // Overriding subclasses must call super. Otherwise the resource is never recorded and the
        // start and stop handling does nothing.
        this.resource = resource;
        //如果有必要，使用Transition做动画
    }

    @Override
    public void onStart() {
        super.onStart();
        if(resource != null) {
            if(resource instanceof GifDrawable) {
                ((GifDrawable) resource).start();
            }
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        if(resource != null) {
            if(resource instanceof GifDrawable) {
                ((GifDrawable) resource).stop();
            }
        }
    }
}
