/*
 * Wraps another Animation so that it can be started on a given view while reporting a callback on
 * every frame. Almost every Animation method delegates to the wrapped instance, so timing, fill
 * and interpolation come from it. start and startNow also schedule updateTask on the view's
 * animation frames. That task calls onAnimationFrame each frame until the wrapped animation
 * reports that it has ended. setListener installs forwardingListener on the wrapped animation,
 * which relays start, repeat and end to the caller's listener and removes the pending frame task
 * at the end. Typical use: construct, optionally call setListener, then start.
 */
package com.prilanor.android.animation;

import android.content.Context;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.Interpolator;
import android.view.animation.Transformation;

import androidx.annotation.AnimRes;

import com.prilanor.android.data.DefaultInterface;

public class ViewAnimation extends Animation {
    public ViewAnimation(View view, @AnimRes int resId) {
        // Loads the resource with the view's own context, then wraps the result.
        this(view, AnimationUtils.loadAnimation(view.getContext(), resId));
    }
    
    /**
     * Subclasses override onAnimationFrame to receive the wrapped animation once per display frame
     * while it runs.
     */
    public static class AnimationListener extends DefaultInterface.AnimationListener {
        public void onAnimationFrame(Animation animation) {
        }
    }
    
    private View view;
    
    private Animation animation;
    
    private ViewAnimation.AnimationListener listener;
    
    /**
     * A single instance is kept so that every setListener call installs the same relay.
     */
    private Animation.AnimationListener forwardingListener;
    
    private Runnable updateTask;
    
    public ViewAnimation(View view, Animation animation) {
        // Re-posts itself on every frame until the wrapped animation has ended. It is also removed
        // by the end callback or by a new start call.
        updateTask = new Runnable() {
            @Override
            public void run() {
                // The end check comes before the listener call, so no frame is reported once the
                // wrapped animation has ended.
                if (ViewAnimation.this.animation.hasEnded()) {
                    return;
                }
                if (listener != null) {
                    listener.onAnimationFrame(ViewAnimation.this.animation);
                }
                // postOnAnimation runs the task again on the next display frame, which gives one
                // callback per frame.
                ViewAnimation.this.view.postOnAnimation(this);
            }
        };
        
        forwardingListener = new Animation.AnimationListener() {
            @Override
            public void onAnimationEnd(Animation animation) {
                if (listener != null) {
                    listener.onAnimationEnd(animation);
                }
                // Removes a frame task that is already posted, so no frame callback follows the
                // end callback.
                ViewAnimation.this.view.removeCallbacks(updateTask);
            }
            
            @Override
            public void onAnimationRepeat(Animation animation) {
                if (listener != null) {
                    listener.onAnimationRepeat(animation);
                }
            }
            
            @Override
            public void onAnimationStart(Animation animation) {
                if (listener != null) {
                    listener.onAnimationStart(animation);
                }
            }
        };
        // The anonymous objects above read these fields only when they run, so assigning the
        // fields after building them is fine.
        this.view = view;
        this.animation = animation;
    }
    
    @Override
    public void cancel() {
        // The frame task is not removed here; it stops through the end relay or through its own
        // hasEnded check.
        animation.cancel();
    }
    
    @Override
    public long computeDurationHint() {
        return animation.computeDurationHint();
    }
    
    /**
     * The forwarding listener is installed only here. Until this is called, updateTask stops only
     * by seeing that the wrapped animation has ended.
     */
    public void setListener(AnimationListener listener) {
        this.listener = listener;
        // setAnimationListener replaces any listener that was set directly on the wrapped
        // animation.
        animation.setAnimationListener(forwardingListener);
    }
    
    @Override
    public int getBackgroundColor() {
        return this.animation.getBackgroundColor();
    }
    
    @Override
    public boolean getDetachWallpaper() {
        return this.animation.getDetachWallpaper();
    }
    
    @Override
    public long getDuration() {
        return this.animation.getDuration();
    }
    
    @Override
    public boolean getFillAfter() {
        return this.animation.getFillAfter();
    }
    
    @Override
    public boolean getFillBefore() {
        return this.animation.getFillBefore();
    }
    
    @Override
    public Interpolator getInterpolator() {
        return this.animation.getInterpolator();
    }
    
    @Override
    public int getRepeatCount() {
        return this.animation.getRepeatCount();
    }
    
    @Override
    public int getRepeatMode() {
        return this.animation.getRepeatMode();
    }
    
    @Override
    public long getStartOffset() {
        return this.animation.getStartOffset();
    }
    
    @Override
    public long getStartTime() {
        return this.animation.getStartTime();
    }
    
    @Override
    public boolean getTransformation(long currentTime, Transformation outTransformation) {
        return this.animation.getTransformation(currentTime, outTransformation);
    }
    
    @Override
    public int getZAdjustment() {
        return this.animation.getZAdjustment();
    }
    
    @Override
    public boolean hasEnded() {
        return this.animation.hasEnded();
    }
    
    @Override
    public boolean hasStarted() {
        return this.animation.hasStarted();
    }
    
    @Override
    public void initialize(int width, int height, int parentWidth, int parentHeight) {
        this.animation.initialize(width, height, parentWidth, parentHeight);
    }
    
    @Override
    public boolean isFillEnabled() {
        return this.animation.isFillEnabled();
    }
    
    @Override
    public boolean isInitialized() {
        return this.animation.isInitialized();
    }
    
    @Override
    public void reset() {
        this.animation.reset();
    }
    
    @Override
    public void restrictDuration(long durationMillis) {
        this.animation.restrictDuration(durationMillis);
    }
    
    @Override
    public void scaleCurrentDuration(float scale) {
        this.animation.scaleCurrentDuration(scale);
    }
    
    @Override
    public void setBackgroundColor(int bg) {
        this.animation.setBackgroundColor(bg);
    }
    
    @Override
    public void setDetachWallpaper(boolean detachWallpaper) {
        this.animation.setDetachWallpaper(detachWallpaper);
    }
    
    @Override
    public void setDuration(long durationMillis) {
        this.animation.setDuration(durationMillis);
    }
    
    @Override
    public void setFillAfter(boolean fillAfter) {
        this.animation.setFillAfter(fillAfter);
    }
    
    @Override
    public void setFillBefore(boolean fillBefore) {
        this.animation.setFillBefore(fillBefore);
    }
    
    @Override
    public void setFillEnabled(boolean fillEnabled) {
        this.animation.setFillEnabled(fillEnabled);
    }
    
    @Override
    public void setInterpolator(Context context, int resID) {
        this.animation.setInterpolator(context, resID);
    }
    
    @Override
    public void setRepeatCount(int repeatCount) {
        this.animation.setRepeatCount(repeatCount);
    }
    
    @Override
    public void setRepeatMode(int repeatMode) {
        this.animation.setRepeatMode(repeatMode);
    }
    
    @Override
    public void setStartOffset(long startOffset) {
        this.animation.setStartOffset(startOffset);
    }
    
    @Override
    public void setStartTime(long startTimeMillis) {
        this.animation.setStartTime(startTimeMillis);
    }
    
    @Override
    public void setZAdjustment(int zAdjustment) {
        this.animation.setZAdjustment(zAdjustment);
    }
    
    @Override
    public void start() {
        // Removing first stops repeated start calls from stacking several frame tasks.
        this.view.removeCallbacks(updateTask);
        this.view.postOnAnimation(updateTask);
        // The view is given the wrapped animation, not this wrapper, so the view drives the inner
        // animation and these overrides serve only code that holds the wrapper.
        this.view.startAnimation(this.animation);
    }
    
    @Override
    public void startNow() {
        this.view.removeCallbacks(updateTask);
        this.view.postOnAnimation(updateTask);
        // Unlike start, this does not attach the animation to the view; startNow only sets the
        // wrapped animation's start time to now.
        this.animation.startNow();
    }
    
    @Override
    public boolean willChangeBounds() {
        return animation.willChangeBounds();
    }
    
    @Override
    public boolean willChangeTransformationMatrix() {
        return animation.willChangeTransformationMatrix();
    }
    
    @Override
    public boolean getTransformation(long currentTime, Transformation outTransformation, float scale) {
        return animation.getTransformation(currentTime, outTransformation, scale);
    }
    
    @Override
    public void setInterpolator(Interpolator i) {
        animation.setInterpolator(i);
    }
}
