/*
 * Shows a page as a modal dialog by wrapping the supplied content view in a FrameLayout whose
 * black background acts as a dim layer animated together with the content's window animation. The
 * enter animation runs when the page gains focus and is not finishing. On a cancelable finish
 * request, the exit animation runs first, then the parent finish, then, on a posted step, the
 * callback handed back through Complete. The finish2 and finishWithResult entry points and the
 * animation callbacks share the flags finishing2, finishRequested and transitioning so that
 * repeated finish calls are absorbed. Touches that begin outside the content but inside the root
 * can cancel the dialog.
 */
package com.prilanor.android.app.pager;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.widget.FrameLayout;

import androidx.annotation.AnimRes;
import androidx.annotation.CallSuper;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.prilanor.android.animation.ViewAnimation;
import com.prilanor.android.annotation.DoNotStrip;
import com.prilanor.android.app.annotation.WindowAnimator;
import com.prilanor.android.app.annotation.WindowAnimatorHelper;
import com.prilanor.android.app.core.SuperHandler;
import com.prilanor.android.app.core.ViewComponent;
import com.prilanor.android.data.Offset;
import com.prilanor.android.system.VersionKits;
import com.prilanor.android.view.common.ViewKits;

import java.io.Serializable;

/**
 * Dialog Fragment
 */
@WindowAnimator(entryA = WindowAnimator.Anim.CENTER_FADE_IN, exitA = WindowAnimator.Anim.CENTER_FADE_OUT)
public abstract class PagerDialog extends PagerChild {
    
    /**
     * Hook for subclasses to veto a finish; onRequestFinish checks it only after the parent has
     * agreed.
     */
    protected boolean canFinishNow() {
        return true;
    }
    
    /**
     * Handle returned by the finish methods, letting the caller attach a callback that runs before
     * the dialog's own completion step.
     */
    public static class Complete {
        /**
         * Always set, so runners can call run() without a null check; by default it runs only
         * onCompleteAction.
         */
        private Runnable wrappedCallback;
        private Runnable onCompleteAction;
        
        private void runCallbackThenComplete(Runnable callback) {
            if (null != callback) {
                callback.run();
            }
            onCompleteAction.run();
        }
        
        /**
         * Replaces any earlier callback, so only the last one set is run.
         */
        public void setCallback(Runnable callback) {
            this.wrappedCallback = () -> runCallbackThenComplete(callback);
        }
        
        /**
         * A null action becomes a no-op so runCallbackThenComplete never dereferences null.
         */
        private Complete(Runnable action) {
            this.onCompleteAction = null != action ? action : () -> {
            };
            setCallback(null);
        }
    }
    
    private final SuperHandler handler = new SuperHandler();
    /**
     * Dim layer behind the content; only its alpha changes, between 0 and 255 * dimAlpha.
     */
    private final ColorDrawable backgroundDrawable = new ColorDrawable(Color.BLACK);
    /**
     * Looked up once per runtime class; null means every transition completes at once without
     * animating.
     */
    private final WindowAnimatorHelper.FragmentAnim windowAnim;
    /**
     * Wrapper built in onPerformCreateView; runWindowAnim animates its first child, so animations
     * need the view created.
     */
    private FrameLayout container;
    private View contentView;
    /**
     * Copied from the content view's layout params, and stays WRAP_CONTENT when it has none.
     */
    private int contentWidth = ViewGroup.LayoutParams.WRAP_CONTENT;
    private int contentHeight = ViewGroup.LayoutParams.WRAP_CONTENT;
    private final Rect contentMargins = new Rect();
    private FrameLayout.LayoutParams contentParams;
    /**
     * Complete of the current finish; whatever instance is stored here when the finish completes
     * is the one whose callback runs.
     */
    private Complete completion = new Complete(null);
    private boolean cancelableByBack = true;
    private boolean cancelOnTouchOutside = true;
    /**
     * Decided on ACTION_DOWN and keeps the rest of that gesture routed to onTouchedOutside.
     */
    private boolean touchStartedOutside;
    private boolean touchPassThrough = false;
    private int gravity = Gravity.CENTER;
    /**
     * Peak dim as a fraction of 255: 0.4 gives (int) (255 * 0.4) = 102.
     */
    private float dimAlpha = 0.4f;
    /**
     * Marks a chained finish in flight; cleared at exit-animation end and on every focus change.
     */
    private boolean finishing2;
    private boolean finishRequested;
    /**
     * While true, both finish paths return a detached Complete; set when a finish callback runs,
     * cleared when the enter animation ends.
     */
    private boolean transitioning;
    
    /**
     * Looks up the window animation once for the runtime class, so the concrete dialog class
     * decides which animation applies.
     */
    public PagerDialog() {
        super();
        Offset offset = Offset.ZERO;
        windowAnim = WindowAnimatorHelper.getFragmentAnim(getClass());
    }
    
    @Override
    @DoNotStrip
    public Context getAppContext() {
        return ViewComponent.getGlobalContext(this);
    }
    
    /**
     * A cancelable request returns false and defers the real finish to onExitAnimEnd after the
     * exit animation. A non-cancelable request returns true and only posts the completion
     * callback.
     */
    @Override
    protected final boolean onRequestFinish(boolean cancelable) {
        boolean result = super.onRequestFinish(cancelable) && canFinishNow();
        if (result) {
            if (cancelable) {
                startExitAnim(this::onExitAnimEnd);
            } else {
                handler.post(this::onFinishWithoutAnim);
            }
        }
        return result && !cancelable;
    }
    
    private void startEnterAnim(Runnable onComplete) {
        // A missing windowAnim maps to 0, which runWindowAnim treats as "no animation".
        int anim = null != windowAnim ? windowAnim.entry : 0;
        runWindowAnim(anim, onComplete);
    }
    
    private void startExitAnim(Runnable onComplete) {
        int anim = null != windowAnim ? windowAnim.exit : 0;
        runWindowAnim(anim, onComplete);
    }
    
    private void runWindowAnim(final @AnimRes int anim, final Runnable onComplete) {
        if (null != windowAnim && anim != 0) {
            ViewAnimation animation = new ViewAnimation(container.getChildAt(0), anim);
            // 背景渐变动画
            final ValueAnimator valueAnimator;
            // Direction follows the resource: the entry anim ramps the dim from 0 to 102 at the
            // default dimAlpha, and any other anim ramps from 102 to 0.
            if (anim == windowAnim.entry) {
                valueAnimator = ValueAnimator.ofInt(0, (int) (255 * dimAlpha));
            } else {
                valueAnimator = ValueAnimator.ofInt((int) (255 * dimAlpha), 0);
            }
            // A positive configured duration wins; otherwise the dim follows the view animation's
            // own duration.
            valueAnimator.setDuration(windowAnim.durationMs > 0 ? windowAnim.durationMs : animation.getDuration());
            valueAnimator.addUpdateListener(this::onDimAlphaUpdate);
            animation.setListener(new ViewAnimation.AnimationListener() {
                @Override
                public void onAnimationStart(Animation animation) {
                    super.onAnimationStart(animation);
                    // The hardware layer lives only while the animation runs and is dropped in
                    // onAnimationEnd.
                    lock();
                    container.setLayerType(View.LAYER_TYPE_HARDWARE, null);
                    valueAnimator.start();
                }

                @Override
                public void onAnimationEnd(Animation animation) {
                    super.onAnimationEnd(animation);
                    unlock();
                    container.setLayerType(View.LAYER_TYPE_NONE, null);
                    if (null != onComplete) {
                        onComplete.run();
                    }
                }
            });
            
            // 开始
            animation.start();
        } else {
            // Without an animation the completion still runs, synchronously, so finish sequencing
            // does not stall.
            if (null != onComplete) {
                onComplete.run();
            }
        }
    }
    
    private void onDimAlphaUpdate(ValueAnimator valueAnimator) {
        // ofInt produces Integer values, each in the 0..255 range setAlpha accepts.
        Integer alpha = (Integer) valueAnimator.getAnimatedValue();
        backgroundDrawable.setAlpha(alpha);
    }
    
    private void onEnterAnimEnd() {
        transitioning = false;
    }
    
    /**
     * Runs the caller's callback, then onDismissComplete, and blocks any further finish by setting
     * transitioning.
     */
    private void onFinishWithoutAnim() {
        transitioning = true;
        completion.wrappedCallback.run();
    }
    
    /**
     * finishing2 is cleared first so the tryMarkFinishing call inside finishIfAllowed succeeds and
     * marks it again before performFinish. The completion callback is posted to run after.
     */
    private void onExitAnimEnd() {
        finishing2 = false;
        finishIfAllowed();
        handler.post(this::onExitCallbackDone);
    }
    
    private void onExitCallbackDone() {
        transitioning = true;
        completion.wrappedCallback.run();
    }
    
    // Returns false if a finish is already in progress
    private boolean tryMarkFinishing() {
        if (finishing2) return false;
        // While a requested finish is active the flag stays unset, so repeated calls keep
        // returning true.
        if (!finishRequested)
            finishing2 = true;
        return true;
    }
    
    private void finishIfAllowed() {
        if (!tryMarkFinishing()) return;
        performFinish(null);
    }

    /**
     * Made final so subclasses cannot bypass the Complete-returning finish2 and finishWithResult.
     */
    @Override
    @Deprecated
    public final boolean performFinish() {
        return super.performFinish();
    }

    @Override
    @Deprecated
    public final boolean performFinish(@Nullable Serializable result) {
        return super.performFinish(result);
    }

    @Override
    @Deprecated
    public final void finish() {
        super.finish();
    }
    
    @Override
    @Deprecated
    public final boolean finishSelf(@Nullable Serializable result) {
        return super.finishSelf(result);
    }
    
    @Override
    @Deprecated
    public final void finish(@Nullable Serializable result) {
        super.finish(result);
    }
    
    public PagerDialog.Complete finish2() {
        return finishWithResult(null);
    }
    
    /**
     * Chooses the path by finishRequested; both paths refuse while transitioning.
     */
    public PagerDialog.Complete finishWithResult(@Nullable Serializable result) {
        if (finishRequested) {
            return finishWhileRequested(result);
        } else {
            return finishChained(result);
        }
    }
    
    public PagerDialog.Complete finishWhileRequested(@Nullable Serializable result) {
        // The returned Complete is not stored, so a callback set on it is never run by this class.
        if (transitioning) {
            return new PagerDialog.Complete(PagerDialog::emptyActionA);
        }
        completion = new PagerDialog.Complete(this::onDismissComplete);
        finishRequested = true;
        finishing2 = false;
        finish(result);
        return completion;
    }
    
    /**
     * If a finish is already marked, finish is not called again, but the new Complete still
     * replaces the field and its callback runs when the earlier finish completes.
     */
    public PagerDialog.Complete finishChained(@Nullable Serializable result) {
        if (transitioning) {
            return new PagerDialog.Complete(PagerDialog::emptyActionB);
        }
        completion = new PagerDialog.Complete(this::onDismissComplete);
        if (!tryMarkFinishing()) return completion;
        finish(result);
        return completion;
    }
    
    /**
     * The dialog's own step once a requested finish has completed: the request is over.
     */
    private void onDismissComplete() {
        finishRequested = false;
    }
    
    private static void emptyActionA() {
    }
    
    private static void emptyActionB() {
    }
    
    /**
     * Let other classes in this package read the finish flags.
     */
    boolean isFinishing2() {
        return finishing2;
    }
    
    boolean isFinishRequested() {
        return finishRequested;
    }
    
    @Override
    protected void onPagerFocusChanged(boolean focused, boolean finishing) {
        super.onPagerFocusChanged(focused, finishing);
        // The enter animation starts only for a focused page that is not finishing; finishing2
        // resets on every focus change.
        if (focused && !finishing) startEnterAnim(this::onEnterAnimEnd);
        finishing2 = false;
    }
    
    @Override
    protected boolean onBackPressed(boolean pressed) {
        // With back cancelling off, the press is consumed without reaching the parent.
        return !cancelableByBack || super.onBackPressed(pressed);
    }
    
    @Override
    @CallSuper
    protected boolean onTouchedOutside(@NonNull MotionEvent event) {
        // Finishing goes through finish2, so repeated calls within one gesture are absorbed by its
        // guards; the event is consumed only when cancelling is on and pass-through is off.
        if (cancelOnTouchOutside) finish2();
        return cancelOnTouchOutside && !touchPassThrough;
    }
    
    @Override
    protected boolean dispatchEvent(@NonNull MotionEvent event) {
        if (event.getActionMasked() == MotionEvent.ACTION_DOWN) {
            // Short-circuit order means onTouchedOutside runs only for a down outside the content
            // yet inside the root. The flag is true only if it consumed the event; the down itself
            // is never reported as handled.
            touchStartedOutside = !ViewKits.isPointInViews(event.getX(), event.getY(), contentView)
                    && ViewKits.isPointInViews(event.getX(), event.getY(), getView()) && onTouchedOutside(event);
            return false;
        } else if (touchStartedOutside) {
            return onTouchedOutside(event);
        } else {
            return false;
        }
    }
    
    @Nullable
    @Override
    protected View onPerformCreateView(@NonNull View container, @Nullable Bundle arguments) {
        super.onPerformCreateView(container, arguments);
        contentView = container;
        if (null != container.getLayoutParams()) {
            contentWidth = container.getLayoutParams().width;
            contentHeight = container.getLayoutParams().height;
            if (container.getLayoutParams() instanceof ViewGroup.MarginLayoutParams) {
                contentMargins.left = ((ViewGroup.MarginLayoutParams) container.getLayoutParams()).leftMargin;
                contentMargins.top = ((ViewGroup.MarginLayoutParams) container.getLayoutParams()).topMargin;
                contentMargins.right = ((ViewGroup.MarginLayoutParams) container.getLayoutParams()).rightMargin;
                contentMargins.bottom = ((ViewGroup.MarginLayoutParams) container.getLayoutParams()).bottomMargin;
            }
            if (container.getLayoutParams() instanceof FrameLayout.LayoutParams) {
                contentParams = (FrameLayout.LayoutParams) container.getLayoutParams();
            } else {
                contentParams = new FrameLayout.LayoutParams(contentWidth, contentHeight);
                contentWidth = container.getLayoutParams().width;
                contentHeight = container.getLayoutParams().height;
            }
            // Gravity comes from the params, so the CENTER default survives only when the content
            // had no layout params.
            gravity = contentParams.gravity;
            // Margins are written back so that newly built params keep the original
            // MarginLayoutParams values.
            contentParams.leftMargin = contentMargins.left;
            contentParams.topMargin = contentMargins.top;
            contentParams.rightMargin = contentMargins.right;
            contentParams.bottomMargin = contentMargins.bottom;
        } else {
            contentParams = new FrameLayout.LayoutParams(contentWidth, contentHeight);
        }
        this.container = new FrameLayout(container.getContext());
        applyContentLayout();
        this.container.addView(container, contentParams);
        return this.container;
    }
    
    /**
     * Pushes size and gravity into contentParams, then prepares the wrapper's background and
     * clickability.
     */
    private void applyContentLayout() {
        contentParams.width = contentWidth;
        contentParams.height = contentHeight;
        contentParams.gravity = gravity;
        // A fresh ColorDrawable is opaque; on the target version it starts at alpha 0 so the enter
        // ramp begins from no dim.
        if (VersionKits.isTargetVersion() && backgroundDrawable.getAlpha() == 255)
            backgroundDrawable.setAlpha(0);
        this.container.setBackground(backgroundDrawable);
        // A clickable wrapper consumes taps that miss the content; pass-through leaves them for
        // views beneath.
        this.container.setClickable(!touchPassThrough);
        this.container.requestLayout();
    }
    
    @Override
    protected void onSetupView(@NonNull View container, @Nullable Bundle savedState) {
        super.onSetupView(container, savedState);
    }
    
    
    @Override
    protected void onPreload(@NonNull Context context, @Nullable Bundle arguments) {
        super.onPreload(context, arguments);
    }
}
