/*
 * Base for dialogs that wrap an AppCompatDialog and close along with the ViewComponent they belong
 * to. A subclass calls inflateLayout, setContentView or bindView. bindView binds views, calls
 * onContentReady, registers this as a callback on the component and creates the dialog on the
 * component's activity; configureDialog and applyParams then set up the window. Window options
 * live in ParamsWrapper, and each setter stores a value and calls applyParams, which does nothing
 * until the dialog exists, so options set earlier take effect at bind time. show and hide run on
 * the main thread, and the component's destroy and finish callbacks dismiss the dialog.
 */
package com.prilanor.android.basic.base;

import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Looper;
import androidx.annotation.AnyThread;
import androidx.annotation.CallSuper;
import androidx.annotation.ColorRes;
import androidx.annotation.DrawableRes;
import androidx.annotation.FloatRange;
import androidx.annotation.IdRes;
import androidx.annotation.LayoutRes;
import androidx.annotation.NonNull;
import androidx.annotation.StringRes;
import androidx.annotation.StyleRes;
import androidx.annotation.UiThread;
import androidx.core.content.ContextCompat;
import androidx.appcompat.app.AppCompatDialog;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.view.Window;
import android.view.WindowManager;

import butterknife.ButterKnife;

import com.selnelio.basic.R;
import com.selnelio.tools.CommonUtils;
import com.selnelio.tools.ScreenUtils;
import com.selnelio.tools.SystemKits;

/**
 * 功能：弹框基类，基于{@link AppCompatDialog}，随所属组件的生命周期关闭
 */
@SuppressWarnings("WeakerAccess")
public abstract class DialogBase extends ComponentCallback implements
        DialogInterface.OnDismissListener, DialogInterface.OnCancelListener {

    /**
     * Shared by all instances; runOnUiThread posts here when called off the main thread.
     */
    protected static final Handler mainHandler = new Handler(Looper.getMainLooper());

    protected View contentView;

    protected ViewComponent component;

    protected AppCompatDialog dialog;

    /**
     * The window's own attribute object, taken in configureDialog; applyParams writes into it, so
     * an override of configureDialog must still assign it.
     */
    protected WindowManager.LayoutParams layoutParams;

    public DialogBase(@NonNull ViewComponent component) {
        this.component = component;
    }

    /**
     * Defaults: bottom gravity, full width, wrapped height, dim 0.4, cancelable, not canceled on
     * outside touch, PopAnim animation.
     */
    private final class ParamsWrapper {

        boolean statusBarTranslucent;
        boolean canceledOnTouchOutside;
        boolean adjustResize;
        boolean softInputAdjust;
        boolean fullscreen;
        boolean cancelable = true;

        @StyleRes
        int animation = R.style.PopAnim;

        int gravity = Gravity.BOTTOM;
        int offsetX, offsetY;

        int width = LayoutParams.MATCH_PARENT;
        int height = LayoutParams.WRAP_CONTENT;

        float dimAmount = 0.4f;
    }

    private final ParamsWrapper params = new ParamsWrapper();

    /**
     * 更新窗口配置
     */
    private void applyParams() {
        // Before bindView creates the dialog this does nothing, which is why setters may be called
        // early.
        if (dialog != null) {
            Window window = dialog.getWindow();
            if (window != null) {
                window.addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);

                // With softInputAdjust the keyboard is also forced visible; either way the window
                // resizes for it.
                if (params.softInputAdjust) {
                    window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE
                            | WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
                } else {
                    window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
                }

                // These replace the true values configureDialog set, so with the defaults a touch
                // outside does not cancel.
                dialog.setCancelable(params.cancelable);
                dialog.setCanceledOnTouchOutside(params.canceledOnTouchOutside);

                // 当前Activity是否是全屏
                if (CommonUtils.containsAnyBit(getActivity().getWindow().getAttributes().flags,
                        new int[]{WindowManager.LayoutParams.FLAG_FULLSCREEN})
                        && params.statusBarTranslucent) {
                    // Reached only when the host activity window has FLAG_FULLSCREEN and
                    // statusBarTranslucent is on; the else branch forces the dialog out of
                    // fullscreen.
                    window.clearFlags(WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN);
                    window.addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
                } else {
                    window.clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
                    window.addFlags(WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN);
                }

                layoutParams.x = params.offsetX;
                layoutParams.y = params.offsetY;

                window.setDimAmount(params.dimAmount);
                layoutParams.dimAmount = params.dimAmount;

                window.setWindowAnimations(params.animation);
                layoutParams.windowAnimations = params.animation;

                window.setGravity(params.gravity);
                window.setLayout(params.width, params.height);

                layoutParams.width = params.width;
                layoutParams.height = params.height;

                // Removing before posting keeps a single pending layout pass when several setters
                // run in a row.
                contentView.removeCallbacks(updateLayoutRunnable);
                contentView.post(updateLayoutRunnable);
            }
        }
    }

    /**
     * 包裹View时确定底部Dialog的最大高度
     */
    private Runnable updateLayoutRunnable = () -> {
        Window window = dialog.getWindow();
        if (window != null) {
            window.getDecorView().setBackgroundColor(Color.TRANSPARENT);
            // Clamps the height to the screen once the view is laid out. Example with a 1920 px
            // screen: bottom gravity with height 2000 switches to top gravity and height 1920.
            // MATCH_PARENT (-1) also becomes 1920 but keeps its gravity, because the gravity check
            // runs before the clamp. WRAP_CONTENT (-2) is left alone. The clamped values stay in
            // params for later passes.
            int maxHeight = ScreenUtils.getScreenHeight(getContext());
            if (CommonUtils.containsAnyBit(params.gravity, new int[]{Gravity.BOTTOM})
                    && params.height >= maxHeight) {
                params.gravity = Gravity.TOP;
                dialog.getWindow().setGravity(params.gravity);
            }
            if (params.height == LayoutParams.MATCH_PARENT
                    || params.height > maxHeight) {
                params.height = maxHeight;
                window.setLayout(params.width, params.height);
                layoutParams.width = params.width;
                layoutParams.height = params.height;
            }
        }
    };

    protected void onCancelled() {
    }

    @CallSuper
    protected void onContentReady(View rootView) {

    }

    /**
     * Registers this as the cancel and dismiss listener; the cancel settings here are overwritten
     * by applyParams right after.
     */
    protected void configureDialog() {
        dialog.setCancelable(true);
        dialog.setOnCancelListener(DialogBase.this);
        dialog.setCanceledOnTouchOutside(true);
        dialog.setOnDismissListener(DialogBase.this);

        layoutParams = dialog.getWindow().getAttributes();
    }

    @SuppressWarnings("deprecation")
    protected final void bindView(@NonNull View contentView, @StyleRes int animation) {
        params.animation = animation;
        this.contentView = contentView;
        ButterKnife.bind(DialogBase.this, contentView);
        onContentReady(this.contentView);
        if (null == component) return;
        component.addCallback(this);
        // Built on the component's activity with the CommonDialog theme, not on the application
        // context that getContext returns.
        dialog = new AppCompatDialog(component.getTheActivity(), R.style.CommonDialog);
        dialog.setContentView(contentView);
        configureDialog();
        applyParams();
        contentView.setFitsSystemWindows(true);
    }

    protected final void inflateLayout(@LayoutRes int layoutId, @StyleRes int animation) {
        params.animation = animation;
        // With a null parent the root layout_ attributes of the layout file are not applied; the
        // window size comes from params instead.
        contentView = LayoutInflater.from(getContext()).inflate(layoutId, null);
        bindView(contentView, animation);
    }

    protected final void setContentView(int layoutId, int animation) {
        inflateLayout(layoutId, animation);
    }

    protected final void inflateLayoutDefault(@LayoutRes int layoutId) {
        inflateLayout(layoutId, R.style.PopAnim);
    }

    public Context getContext() {
        // Returns the application, not the activity, so lookups through it use the application
        // theme.
        return ApplicationBase.getApplication();
    }

    protected boolean isAvailable() {
        // Guards show and hide against a missing window or a destroyed host activity.
        return dialog != null && dialog.getWindow() != null
                && getActivity() != null && !getActivity().isDestroyed();
    }

    /**
     * 当前Dialog是否展示
     */
    public synchronized boolean isShowing() {
        return isAvailable() && dialog != null && dialog.isShowing();
    }

    @Override
    public final void onCancel(DialogInterface dialog) {
        onCancelled();
    }

    @CallSuper
    protected void notifyDismiss() {
        if (null != dismissListener) dismissListener.onDismiss();
    }

    @Override
    public final void onDismiss(DialogInterface dialog) {
        notifyDismiss();
    }

    /**
     * 关闭Dialog
     */
    @CallSuper
    public final synchronized void dismiss() {
        if (dialog != null && isShowing()) {
            dialog.dismiss();
        }
    }

    @AnyThread
    @CallSuper
    public void dismissAfter(int delay) {
        // Shows first, then schedules dismiss on the content view; e.g. dismissAfter(2000) closes
        // about two seconds later, and a delay of 0 or less only shows.
        show();
        if (delay > 0) {
            postDelayed(this::dismiss, delay);
        }
    }

    @UiThread
    @CallSuper
    protected void onShown() {

    }

    /**
     * 展示Dialog
     */
    @CallSuper
    public synchronized void show() {
        // When called off the main thread the lock covers only the posting; errors from show or
        // onShown are printed and swallowed.
        runOnUiThread(() -> {
            try {
                if (isAvailable()){
                    dialog.show();
                    onShown();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        });
    }

    /**
     * Hide Dialog
     *
     */
    @CallSuper
    public synchronized void hide() {
        runOnUiThread(() -> {
            try {
                if (isAvailable()){
                    if (dialog != null) {
                        dialog.hide();
                    }
                    // Hiding keeps the dialog and reports onCancelled, but does not go through
                    // onDismiss or the dismiss listener.
                    onCancelled();
                }
            } catch (Exception e) {
            }
        });
    }

    protected final void runOnUiThread(Runnable runnable){
        // Dropped without error before a content view exists.
        if (runnable == null || contentView == null) return;
        if (SystemKits.isMainThread()) {
            runnable.run();
        } else {
            mainHandler.post(runnable);
        }
    }

    public final void postDelayed(Runnable runnable, int delay){
        // Uses the content view's message queue; nothing is scheduled without a content view.
        if (contentView != null) contentView.postDelayed(runnable, delay);
    }

    /**
     * 设置窗口尺寸
     */
    @UiThread
    public DialogBase setSize(int width, int height) {
        // Applied even if unchanged; a height at or beyond the screen height is clamped by
        // updateLayoutRunnable.
        params.width = width;
        params.height = height;
        applyParams();
        return this;
    }

    @UiThread
    public DialogBase setGravity(int gravity) {
        if (params.gravity != gravity) {
            params.gravity = gravity;
            applyParams();
        }
        return this;
    }

    @UiThread
    public DialogBase setAdjustResize(boolean adjustResize) {
        // XOR is true only when the value changes, so the window is refreshed only then.
        if (params.adjustResize ^ adjustResize) {
            params.adjustResize = adjustResize;
            applyParams();
        }
        return this;
    }

    public DialogBase setFullscreen(boolean fullscreen) {
        if (params.fullscreen ^ fullscreen) {
            params.fullscreen = fullscreen;
            applyParams();
        }
        return this;
    }

    public DialogBase setStatusBarTranslucent(boolean translucent) {
        if (params.statusBarTranslucent ^ translucent) {
            params.statusBarTranslucent = translucent;
            applyParams();
        }
        return this;
    }

    public DialogBase setCanceledOnTouchOutside(boolean touchOutSide) {
        if (params.canceledOnTouchOutside ^ touchOutSide) {
            params.canceledOnTouchOutside = touchOutSide;
            applyParams();
        }
        return this;
    }

    public DialogBase setCancelable(boolean cancelable){
        if (params.cancelable ^ cancelable) {
            params.cancelable = cancelable;
            applyParams();
        }
        return this;
    }

    /**
     * 设置Dialog背景透明度
     *
     * @param dimAmount 0.0f为完全透明，1.0f为完全不透明
     */
    public DialogBase setDimAmount(@FloatRange(from = 0.0, to = 1.0) float dimAmount) {
        params.dimAmount = dimAmount;
        applyParams();
        return this;
    }

    public DialogBase setAnimation(@StyleRes int animation) {
        params.animation = animation;
        applyParams();
        return this;
    }

    public DialogBase setWindowOptions(boolean statusBarTranslucent, boolean cancelable, boolean outSideCancelable, float dimAmount, @StyleRes int animation){
        params.statusBarTranslucent = statusBarTranslucent;
        params.cancelable = cancelable;
        params.canceledOnTouchOutside = outSideCancelable;
        // -1 keeps the current value: setWindowOptions(true, true, false, -1f, -1) leaves dim 0.4
        // and the current animation.
        params.dimAmount = -1.0f == dimAmount ? params.dimAmount : dimAmount;
        params.animation = -1 == animation ? params.animation : animation;
        applyParams();
        return this;
    }

    @CallSuper
    protected final <T extends View> T findView(@IdRes int id) {
        return contentView != null ? contentView.findViewById(id) : null;
    }

    public Drawable getDrawable(@DrawableRes int id) {
        // Returns null here, and getColor returns 0, when no activity is reachable.
        if (getActivity() == null) {
            return null;
        }
        return ContextCompat.getDrawable(getActivity(), id);
    }

    public int getColor(@ColorRes int id) {
        if (getActivity() == null) {
            return 0;
        }
        return ContextCompat.getColor(getActivity(), id);
    }

    protected void showToast(@StringRes int resId){
        ApplicationBase.showToast(resId);
    }

    protected void showToast(String msg){
        ApplicationBase.showToast(msg);
    }

    public String getString(@StringRes int resId){
        // Unlike getDrawable and getColor there is no null check, so this needs a reachable
        // activity.
        return requireActivity().getString(resId);
    }

    public String formatString(@StringRes int resId, Object...params){
        return requireActivity().getString(resId, params);
    }

    public AppCompatDialog getDialog() {
        return dialog;
    }

    protected ViewComponent getComponent() {
        // Returns the host activity rather than the component field, which may be a different
        // ViewComponent.
        return getActivity();
    }

    protected ActivityBase getActivity() {
        return component != null ? component.getTheActivity() : null;
    }

    protected ActivityBase requireActivity(){
        return getActivity();
    }

    public interface DissmissListener {
        void onDismiss();
    }

    private DissmissListener dismissListener;

    public void setDismissListener(DissmissListener dialogDismissListener) {
        dismissListener = dialogDismissListener;
    }

    @Override
    public void onComponentDestroy() {
        super.onComponentDestroy();

        // Unregisters first so the component drops its reference, then closes the dialog.
        if (null != component) component.removeCallback(this);
        dismiss();
    }

    @Override
    public void onComponentFinish() {
        super.onComponentFinish();
        // Finishing closes the dialog but leaves it registered until destroy.
        dismiss();
    }
}
