/*
 * Shows a fragment's content inside an AppCompat dialog, by default a bottom sheet, and ties the
 * fragment's lifecycle to the dialog's. showInternal or showForResult records the host component
 * and tag and posts a transaction that adds the fragment. On create the dialog is built, on setup
 * it receives the content view, and on start it is shown and DialogConfig is pushed onto its
 * window and sheet behavior. Closing goes through completeDismiss, which removes the fragment and
 * completes any pending result future, while the dialog's own cancel and dismiss callbacks route
 * back through notifyCancel and notifyDismiss. canDismiss is asked with a CloseAction code before
 * programmatic, cancel and back-key closes, so a subclass can refuse them.
 */
package com.prilanor.android.app.core;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.DialogInterface;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;

import androidx.annotation.AnyThread;
import androidx.annotation.CallSuper;
import androidx.annotation.FloatRange;
import androidx.annotation.LayoutRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.StyleRes;
import androidx.appcompat.app.AppCompatDialog;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.core.view.AccessibilityDelegateCompat;
import androidx.core.view.ViewCompat;
import androidx.core.view.accessibility.AccessibilityNodeInfoCompat;
import androidx.fragment.app.FragmentTransaction;

import com.prilanor.android.annotation.DoNotStrip;
import com.prilanor.android.data.DataKits;
import com.prilanor.android.data.Future;
import com.prilanor.android.logcat.Logcat;
import com.prilanor.android.system.DeviceKits;
import com.prilanor.android.system.VersionKits;
import com.prilanor.android.view.common.ViewKits;
import com.prilanor.android.view.core.material.BottomSheetBehavior;

import java.io.Serializable;
import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

public abstract class DialogFragmentBase extends FragmentBase  {
    protected final Logcat logger = Logcat.forObject(this);
    /**
     * Shared by reference with the dialog through bindOwner and applyConfig, so values set before
     * show are what applyWindowConfig and the sheet's applyConfig read.
     */
    private final DialogConfig config = new DialogConfig();
    /**
     * Set by showInternal; while null, getComponent2 falls back to the parent component.
     */
    private ViewComponent component;
    /**
     * Built by ensureDialog, which returns this instance again once it exists.
     */
    private CompatDialogBase dialog;
    /**
     * Pending result of showForResult; completed at most once, by completeDismiss with the given
     * data or by notifyDismiss with null, and then cleared.
     */
    private Future.Complete<Serializable> completeFuture;
    private DialogListener<DialogFragmentBase> listener;
    /**
     * The dialog window's own attribute object kept by ensureDialog; applyWindowConfig edits it
     * and writes it back with setAttributes.
     */
    private WindowManager.LayoutParams layoutParams;
    private String tag;

    /**
     * Held in a field so the same instance can be removed before it is posted again and removed by
     * completeDismiss.
     */
    private final Runnable addRunnable = this::addToManager;

    /**
     * Adds under the stored tag only when not yet added; the commit allows state loss, so running
     * after the host saved its state does not throw.
     */
    private void addToManager() {
        FragmentTransaction ft = getComponent2().getTheFragmentManager().beginTransaction();
        if (!isAdded()) {
            ft.add(this, getTag2());
        }
        ft.commitAllowingStateLoss();
    }

    /**
     * Counterpart of addToManager: removes only when added, with an asynchronous commit, unlike
     * the immediate commit in notifyDismiss.
     */
    private void removeFromManager() {
        FragmentTransaction ft = getComponent2().getTheFragmentManager().beginTransaction();
        if (isAdded()) {
            ft.remove(this);
        }
        ft.commitAllowingStateLoss();
    }

    /**
     * Builds the dialog through the overridable createCompatDialog, binds it so it shares config,
     * and copies the cancel flags. It keeps the window's attribute object, or installs a fresh
     * LayoutParams when there is no window or no attributes, so layoutParams is non-null after the
     * first call.
     */
    private @NonNull CompatDialogBase ensureDialog() {
        if (dialog != null) return dialog;

        dialog = createCompatDialog(getComponent2());
        dialog.bindOwner(this);
        dialog.setCancelable(config.cancelable);
        dialog.setCanceledOnTouchOutside(config.canceledOnTouchOutside);

        Window window = dialog.getWindow();
        if (null != window) {
            layoutParams = window.getAttributes();
        }

        if (layoutParams == null) {
            layoutParams = new WindowManager.LayoutParams();
            if (window != null) {
                window.setAttributes(layoutParams);
            }
        }

        return dialog;
    }

    private String getTag2() {
        return tag;
    }

    void setTag2(String tag) {
        // A null or empty tag falls back to the identity hash, e.g. hashCode 123456 gives the tag
        // "123456", so add() always gets a non-empty tag.
        this.tag = TextUtils.isEmpty(tag) ? String.valueOf(this.hashCode()) : tag;
    }

    /**
     * Prefers the component passed to showInternal, then the parent component; throws
     * IllegalStateException when neither exists, so callers must run after show or attachment.
     */
    protected final ViewComponent getComponent2() {
        ViewComponent theComponent = component;
        if (theComponent == null) {
            theComponent = getParentComponent();
        }
        if (null == theComponent) {
            throw new IllegalStateException("上下文缺失");
        }
        return theComponent;
    }

    /**
     * Codes seen here are 1 from dismissIfAllowed, 2 from the dialog's cancel and 3 from a
     * back-key release; returning false keeps the dialog open. dismissNow, completeDismiss and
     * performFinish skip this check.
     */
    protected boolean canDismiss(@CloseAction int way) {
        return true;
    }


    @Override
    protected void onBinding(boolean isBind) {
        super.onBinding(isBind);
    }

    /**
     * Order matters: params are restored before the host's fullscreen flag is read, and the dialog
     * must exist before onSetupView hands it the content view and onPerformStart shows it.
     */
    @Override
    protected void onPerformCreate(@Nullable Bundle savedInstanceState) {
        super.onPerformCreate(savedInstanceState);
        ViewComponent owner = getComponent2();
        Helper.restoreParams(this);
        // translucentStatus records whether the host window's flags contain FLAG_FULLSCREEN;
        // applyWindowConfig uses it for the status-bar and fullscreen flags.
        config.translucentStatus = DataKits.containBits(owner.getWindow().getAttributes().flags, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        dialog = ensureDialog();
        getHandler().resume();
    }

    @Override
    protected final void onSetup(@Nullable Bundle savedInstanceState) {
        super.onSetup(savedInstanceState);
    }

    @Override
    protected @Nullable View onPerformCreateView(@NonNull View contentView, @Nullable Bundle savedInstanceState) {
        return super.onPerformCreateView(contentView, savedInstanceState);
    }

    /**
     * Fills size and gravity from the content view's params only where config still holds 0, so
     * values set in code win; the cast requires the content view to carry
     * FrameLayout.LayoutParams.
     */
    @CallSuper
    @Override
    protected void onSetupView(@NonNull View contentView, @Nullable Bundle savedInstanceState) {
        super.onSetupView(contentView, savedInstanceState);

        FrameLayout.LayoutParams lp = (FrameLayout.LayoutParams) contentView.getLayoutParams();
        if (this.config.width == 0) {
            this.config.width = lp.width;
        }
        if (this.config.height == 0) {
            this.config.height = lp.height;
        }

        // FrameLayout uses -1 for unspecified gravity, so only a real gravity is copied; e.g.
        // config 0 and lp.gravity -1 leave 0, and the next step picks BOTTOM.
        if (this.config.gravity == 0 && lp.gravity != -1) {
            this.config.gravity = lp.gravity;
        }

        if (this.config.gravity == 0) {
            this.config.gravity = Gravity.BOTTOM;
        }

        // For BottomSheetDialog this wraps the view in the sheet container.
        dialog.setContentView(contentView);
    }

    @Override
    protected final boolean onRequestFinish(boolean destroy) {
        return super.onRequestFinish(destroy);
    }

    /**
     * Closes without asking canDismiss and completes any pending result with null.
     */
    @Override
    public boolean performFinish() {
        dismissNow();
        return true;
    }

    /**
     * Closes without asking canDismiss and delivers data to a pending showForResult future.
     */
    @Override
    public boolean performFinish(@Nullable Serializable data) {
        completeDismiss(data);
        return true;
    }

    /**
     * The sheet is expanded before show(), and notifyShow runs after it so applyWindowConfig finds
     * the dialog window; it does nothing while getView() is null.
     */
    @CallSuper
    @Override
    protected void onPerformStart() {
        super.onPerformStart();
        dialog.onPrepareShow();
        dialog.show();
        notifyShow();
    }

    /**
     * A dialog still showing when the fragment is destroyed is dismissed, and any exception from
     * that is ignored.
     */
    @Override
    protected void onPerformDestroy() {
        super.onPerformDestroy();
        if (null != dialog) {
            if (dialog.isShowing()) {
                try {
                    dialog.dismiss();
                } catch (Exception ignored) {
                }
            }
        }
    }

    /**
     * Returns the host activity rather than an attached context, so it is usable as soon as a
     * component is known.
     */
    @Override
    public Context getContext() {
        return getComponent2().getTheActivity();
    }

    /**
     * finish, finishSelf and finish(data) all go through dismissWith and so through canDismiss(1).
     */
    @Override
    public void finish() {
        dismissSelf();
    }

    @Override
    public boolean finishSelf(@Nullable Serializable data) {
        dismissWith(data);
        return true;
    }

    @Override
    public void finish(@Nullable Serializable data) {
        dismissWith(data);
    }

    public final void dismissSelf() {
        dismissWith(null);
    }

    public final void dismissWith(@Nullable Serializable data) {
        dismissIfAllowed(data);
    }

    /**
     * The only path here that asks canDismiss; a refusal leaves the fragment added and the future
     * pending.
     */
    @AnyThread
    public final void dismissIfAllowed(Serializable data) {
        logger.error("dismiss");
        if (canDismiss(1)) {
            completeDismiss(data);
        }
    }

    @AnyThread
    public final void dismissNow() {
        logger.error("performDismiss");
        completeDismiss(null);
    }

    /**
     * Cancels a pending add first, so a show that was posted but has not run cannot re-add the
     * fragment after removal. The future is completed only while open and then cleared, so a
     * repeated call leaves it alone.
     */
    @AnyThread
    public final void completeDismiss(Serializable data) {
        logger.error("performDismiss");
        // 1.从管理器中移除
        getComponent2().removeAction(addRunnable);
        removeFromManager();

        // 2.通知结果
        if (null != completeFuture && !completeFuture.future().isCompleted()) {
            completeFuture.onComplete(data);
            completeFuture = null;
        }
    }

    @Override
    public @Nullable Window getWindow() {
        return null != dialog ? dialog.getWindow() : null;
    }

    @Override
    @DoNotStrip
    public Context getAppContext() {
        return ViewComponent.getGlobalContext(this);
    }

    /**
     * Called from the dialog's OnCancelListener; a platform Dialog cancel is followed by a
     * dismiss, so notifyDismiss still runs afterwards.
     */
    @CallSuper
    protected void notifyCancel() {
        if (null != listener) {
            listener.onCancel(this);
        }

        logger.debug("onCancel");
    }

    /**
     * Runs on every dismissal of the dialog, whatever triggered it. An open future is completed
     * with null, so a close from outside still resolves showForResult, and a still-added fragment
     * is removed synchronously.
     */
    @CallSuper
    protected void notifyDismiss() {
        logger.debug("onDismiss");

        if (null != listener) {
            listener.onDismiss(this);
        }

        if (null != completeFuture && !completeFuture.future().isCompleted()) {
            completeFuture.onComplete(null);
        }
        completeFuture = null;

        if (isAdded()) {
            FragmentTransaction ft = getComponent2().getTheFragmentManager().beginTransaction();
            ft.remove(this);
            ft.commitNowAllowingStateLoss();
        }
    }

    @CallSuper
    protected void notifyShow() {
        logger.debug("onShow");
        applyWindowConfig();

        if (null != listener) {
            listener.onShow(this);
        }

    }

    /**
     * Override to supply another CompatDialogBase subclass; the default passes the non-zero
     * CommonDialog style, so resolveBottomSheetTheme keeps it as given.
     */
    @NonNull
    protected CompatDialogBase createCompatDialog(@NonNull ViewComponent component) {
        return new BottomSheetDialog(component.getTheActivity(), R.style.CommonDialog);
    }

    /**
     * Only a theme of 0 is resolved: first from the context theme's bottomSheetDialogTheme
     * attribute, else the design library's light bottom-sheet theme.
     */
    private static int resolveBottomSheetTheme(@NonNull Context context, int baseTheme) {
        if (baseTheme == 0) {
            TypedValue bottomSheetTheme = new TypedValue();
            if (context.getTheme().resolveAttribute(
                    R.attr.bottomSheetDialogTheme,
                    bottomSheetTheme,
                    true)) {
                baseTheme = bottomSheetTheme.resourceId;
            } else {
                baseTheme = R.style.Theme_Design_Light_BottomSheetDialog;
            }
        }
        return baseTheme;
    }

    /**
     * Needs both the dialog and the fragment view, otherwise does nothing. Pushes config onto the
     * window in turn: dimming, status-bar and immersive flags, soft-input mode, cancel flags,
     * fullscreen flags, then position, size, dim amount and animation, and lastly lets the dialog
     * apply its own part.
     */
    private void applyWindowConfig() {
        if (dialog != null && getView() != null) {
            Window window = dialog.getWindow();
            if (window != null) {
                window.addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
                // Status-bar handling applies only when the host is not fullscreen: a fullScreen
                // dialog gets a transparent status bar and, with hideNavigation, sticky immersive
                // flags on the fragment view; otherwise the system-bar background flag is cleared.
                if (VersionKits.supportsTranslucentBars()) {
                    if (!config.translucentStatus) {
                        if (config.fullScreen) {
                            ViewKits.setTransparentStatusBar(window);
                            if (VersionKits.supportsImmersiveSticky()) {
                                if (config.hideNavigation) {
                                    getView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY
                                            | View.SYSTEM_UI_FLAG_FULLSCREEN | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION);
                                }
                            }
                        } else {
                            window.clearFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
                        }
                    }
                }
                if (config.adjustResize) {
                    window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
                } else {
                    window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_NOTHING);
                }

                dialog.setCancelable(config.cancelable);
                dialog.setCanceledOnTouchOutside(config.canceledOnTouchOutside);

                // The dialog goes fullscreen only when the host window is fullscreen,
                // translucentStatus is set and inheritStatusBar is off; every other case forces it
                // not fullscreen.
                if (DataKits.containBit(getComponent2().getWindow().getAttributes().flags,
                        WindowManager.LayoutParams.FLAG_FULLSCREEN) && config.translucentStatus
                        && !config.inheritStatusBar) {
                    window.clearFlags(WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN);
                    window.addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
                } else {
                    window.clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
                    window.addFlags(WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN);
                }

                // Width and height come from onSetupView, e.g. MATCH_PARENT (-1) copied from the
                // content view's params.
                layoutParams.x = config.offsetX;
                layoutParams.y = config.offsetY;
                layoutParams.dimAmount = config.dimAmount;
                layoutParams.windowAnimations = config.animations;
                layoutParams.gravity = config.gravity;
                layoutParams.width = config.width;
                layoutParams.height = config.height;

                // When DeviceKits.isKeyboardShown returns false, the height is replaced by the
                // screen height, overriding config.height; with the keyboard up config.height
                // stays.
                if (!DeviceKits.isKeyboardShown(requireContext(),requireActivity().getWindow())) {
                    layoutParams.height = DeviceKits.getScreenHeight(requireContext());
                }

                window.setAttributes(layoutParams);
                dialog.applyConfig(config);

                // 布局完成后再校正一次弹窗位置
                getView().removeCallbacks(layoutRunnable);
                getView().post(layoutRunnable);
            }
        }
    }

    /**
     * Posted after the attributes are set, so it runs after the view's layout pass; it clears the
     * decor background. Example: BOTTOM gravity, height 2000 and a visible frame 1800 tall switch
     * gravity to TOP, and the change stays in config for later shows; a height of MATCH_PARENT
     * (-1) never triggers it.
     */
    private final Runnable layoutRunnable = () -> {
        if (getView() != null) {
            Window window = dialog.getWindow();
            if (window != null) {
                window.getDecorView().setBackgroundColor(Color.TRANSPARENT);
                int frameHeight = ViewKits.getVisibleDisplayFrame(getView()).height();
                // 底部弹窗高度不小于可见高度时改为顶部对齐
                if (DataKits.containBit(config.gravity, Gravity.BOTTOM) && config.height >= frameHeight) {
                    config.gravity = Gravity.TOP;
                    window.setGravity(Gravity.TOP);
                }
            }
        }
    };

    /**
     * Installs a new future before showing; an earlier future still open is logged and replaced,
     * and it is not completed here.
     */
    @SuppressWarnings("unchecked")
    @AnyThread
    @CallSuper
    public <Ret extends Serializable> Future<Ret> showForResult(@NonNull ViewComponent component, @Nullable String tag) {
        Future.Complete<Ret> complete = new Future.Complete<>();
        if (completeFuture != null && !completeFuture.future().isCompleted()) {
            logger.warn("注意！可能覆盖其他逻辑的结果回传");
        }
        completeFuture = (Future.Complete<Serializable>) complete;
        showInternal(component, tag);
        return complete.future();
    }

    /**
     * Records component and tag, then removes and re-posts addRunnable through postUI, so callers
     * on any thread only schedule the add transaction and repeated calls before it runs post it
     * once.
     */
    @AnyThread
    @CallSuper
    public void showInternal(@NonNull ViewComponent component, @Nullable String tag) {
        logger.error("show");
        // 1.弹窗添加到管理器中
        this.component = component;
        setTag2(tag);
        ViewComponent owner = getComponent2();
        owner.removeAction(addRunnable);
        owner.postUI(addRunnable);
    }

    /**
     * Fields are package-visible and read when the window is configured; 0 for width, height or
     * gravity means take the value from the content view's params in onSetupView.
     */
    public static class DialogConfig {
        @StyleRes
        int animations = R.style.PopAnim;
        int offsetX;
        int offsetY;
        /**
         * Written to layoutParams.dimAmount, with FLAG_DIM_BEHIND added by applyWindowConfig.
         */
        float dimAmount = 0.4f;
        boolean adjustResize;
        /**
         * Overwritten in onPerformCreate from the host window's fullscreen flag.
         */
        boolean translucentStatus;
        boolean inheritStatusBar;
        boolean fullScreen;
        boolean hideNavigation;
        int gravity = Gravity.NO_GRAVITY;
        int width = 0;
        int height = 0;

        /**
         * Applied when the dialog is built and again on each show.
         */
        boolean cancelable = true;
        boolean canceledOnTouchOutside = true;
        BottomSheetConfig bottomSheet = new BottomSheetConfig();
    }

    /**
     * Copied onto the sheet behavior by BottomSheetDialog.applyConfig, which runs on bind and on
     * every onStart.
     */
    public static class BottomSheetConfig {
        /**
         * 设置半折叠状态的高度比例
         */
        @FloatRange(from = 0, to = 1)
        float halfExpandedRatio = 0.5f;
        /**
         * Goes to both the dialog's hideable flag, which decides whether cancel first hides the
         * sheet, and the behavior.
         */
        boolean hideable;
        /**
         * 跳过折叠状态
         */
        boolean skipCollapsed;
        boolean fitToContents = true;
        /**
         * Added as a further behavior callback each time the config is applied.
         */
        BottomSheetBehavior.BottomSheetCallback callback;
        /**
         * Instantiated through its no-argument constructor in initContainer; a failure is printed
         * and ignored.
         */
        Class<? extends BottomSheetBehavior<?>> behaviorClass;
    }


    /**
     * Listens to its own cancel and dismiss and forwards them to the owning fragment; owner must
     * be bound before the overridden callbacks run, since they dereference it.
     */
    public static class CompatDialogBase extends AppCompatDialog implements DialogInterface.OnDismissListener, DialogInterface.OnCancelListener {
        protected DialogConfig config;
        protected DialogFragmentBase owner;
        public CompatDialogBase(@NonNull Context context, int themeResId) {
            super(context, themeResId);
            this.setOnCancelListener(this);
            this.setOnDismissListener(this);
        }

        /**
         * Called from ensureDialog; stores the fragment's DialogConfig object itself, not a copy.
         */
        private void bindOwner(DialogFragmentBase owner) {
            this.owner = owner;
            applyConfig(owner.config);
        }

        @Override
        @CallSuper
        public void cancel() {
            // Any cancel, touch outside included, must first pass canDismiss(2).
            if (owner.canDismiss(2)) {
                super.cancel();
            }
        }

        @CallSuper
        protected void applyConfig(DialogConfig config) {
            this.config = config;
            onConfigApplied();
        }

        protected void onConfigApplied() {

        }

        protected void onPrepareShow(){

        }

        /**
         * Exceptions from dismissing are printed instead of thrown.
         */
        @Override
        public void dismiss() {
            try {
                super.dismiss();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        @Override
        public boolean dispatchKeyEvent(@NonNull KeyEvent event) {
            return super.dispatchKeyEvent(event);
        }

        /**
         * The owner's dispatchEvent sees each touch first; when it returns true the dialog does
         * not dispatch it.
         */
        @Override
        public boolean dispatchTouchEvent(@NonNull MotionEvent ev) {
            return owner.dispatchEvent(ev) || super.dispatchTouchEvent(ev);
        }

        @Override
        public final void onCancel(DialogInterface dialog) {
            owner.notifyCancel();
        }

        @Override
        public final void onDismiss(DialogInterface dialog) {
            owner.notifyDismiss();
        }

        /**
         * A back release is consumed when canDismiss(3) refuses; otherwise default handling runs,
         * which can go on to cancel and so to canDismiss(2).
         */
        @Override
        public boolean onKeyUp(int keyCode, @NonNull KeyEvent event) {
            return keyCode == KeyEvent.KEYCODE_BACK && !owner.canDismiss(3) || super.onKeyUp(keyCode,event);
        }

        /**
         * Copies the owner's arguments back from the dialog's saved state, which
         * onSaveInstanceState filled through saveArguments.
         */
        @Override
        public void onRestoreInstanceState(@NonNull Bundle savedInstanceState) {
            super.onRestoreInstanceState(savedInstanceState);
            owner.getArgDelegate().copyToIntent(null, savedInstanceState,null);
        }

        @NonNull
        @Override
        public Bundle onSaveInstanceState() {
            Bundle bundle = super.onSaveInstanceState();
            owner.getArgDelegate().saveArguments(bundle);
            return bundle;
        }
    }

    /**
     * Wraps the content in a coordinator layout holding a sheet and a touch-outside view; the
     * container and behavior are built on first need.
     */
    public static class BottomSheetDialog extends CompatDialogBase {
        /**
         * Local flag behind touch-outside and accessibility dismissal and the behavior's hideable
         * state.
         */
        boolean cancelable = true;
        /**
         * When true, cancel first moves the sheet to hidden and cancels only once that state is
         * reported.
         */
        boolean hideable;
        private BottomSheetBehavior<?> behavior;
        private FrameLayout container;
        private boolean touchOutsideChecked;
        private boolean closeOnTouchOutside = true;
        @NonNull
        private final BottomSheetBehavior.BottomSheetCallback behaviorCallback = new BottomSheetBehavior.BottomSheetCallback() {
            @Override
            public void onSlide(@NonNull View bottomSheet, float slideOffset) {

            }

            // Reaching HIDDEN, by drag or by cancel(), calls cancel again so the dialog itself
            // closes.
            @Override
            public void onStateChanged(@NonNull View bottomSheet, int newState) {
                if (newState == BottomSheetBehavior.STATE_HIDDEN) {
                    cancel();
                }
            }
        };

        public BottomSheetDialog(@NonNull Context context, @StyleRes int theme) {
            super(context, resolveBottomSheetTheme(context, theme));
            supportRequestWindowFeature(Window.FEATURE_NO_TITLE);
        }

        @NonNull
        private BottomSheetBehavior<?> getBehavior() {
            if (null == behavior) {
                initContainer();
            }
            return behavior;
        }

        /**
         * Runs once. Inflating with a parent attaches the layout to that new FrameLayout and
         * returns it, so container is the wrapper around the inflated layout.
         */
        private void initContainer() {
            if (null == container) {
                container = (FrameLayout) getLayoutInflater().inflate(
                        R.layout.app_bottom_sheet_dialog,
                        new FrameLayout(getContext()));
                FrameLayout bottomSheet = container.findViewById(R.id.design_bottom_sheet);
                CoordinatorLayout.LayoutParams layoutParams = (CoordinatorLayout.LayoutParams) bottomSheet.getLayoutParams();
                Class<? extends BottomSheetBehavior<?>> behaviorClass = config.bottomSheet.behaviorClass;
                // With a behaviorClass configured, its new instance is set on the sheet's params
                // before from() reads the behavior back.
                if (behaviorClass != null && !behaviorClass.isInstance(behavior)) {
                    try {
                        behavior = behaviorClass.newInstance();
                        layoutParams.setBehavior(behavior);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                behavior = BottomSheetBehavior.from(bottomSheet);
                behavior.addBottomSheetCallback(behaviorCallback);
                // Hideable starts out following cancelable; applyConfig later sets it from
                // BottomSheetConfig.
                behavior.setHideable(cancelable);
            }
        }

        /**
         * Does nothing before the behavior exists, which is the case on bind right after
         * construction; on each onStart it copies BottomSheetConfig onto the behavior.
         */
        private void applyConfig() {
            if (behavior == null) return;

            BottomSheetConfig bottomSheetConfig = config.bottomSheet;
            setHideable(bottomSheetConfig.hideable);
            behavior.setHideable(bottomSheetConfig.hideable);
            behavior.setSkipCollapsed(bottomSheetConfig.skipCollapsed);
            behavior.setHalfExpandedRatio(bottomSheetConfig.halfExpandedRatio);
            behavior.setFitToContents(bottomSheetConfig.fitToContents);
            if (null != bottomSheetConfig.callback) {
                behavior.addBottomSheetCallback(bottomSheetConfig.callback);
            }
        }

        /**
         * With hideable set, the first call only starts hiding; the HIDDEN callback calls cancel
         * again, and now the sheet is hidden, so it reaches CompatDialogBase.cancel and
         * canDismiss(2).
         */
        @Override
        public void cancel() {
            BottomSheetBehavior<?> currentBehavior = getBehavior();
            if (hideable && currentBehavior.getState() != BottomSheetBehavior.STATE_HIDDEN) {
                currentBehavior.setState(BottomSheetBehavior.STATE_HIDDEN);
            } else {
                super.cancel();
                // Expanded, as on show; brings the sheet back when the cancel was refused
                if (isShowing() && currentBehavior.getState() == BottomSheetBehavior.STATE_HIDDEN) {
                    currentBehavior.setState(BottomSheetBehavior.STATE_EXPANDED);
                }
            }
        }

        @Override
        protected void onConfigApplied() {
            super.onConfigApplied();
            applyConfig();
        }

        /**
         * Called by onPerformStart just before show(), so an existing behavior opens fully
         * expanded.
         */
        @Override
        protected void onPrepareShow() {
            super.onPrepareShow();
            if (null != behavior) {
                behavior.setState(BottomSheetBehavior.STATE_EXPANDED);
            }
        }

        @Override
        protected void applyConfig(DialogConfig config) {
            super.applyConfig(config);
        }

        /**
         * On API 21+ the window draws system bar backgrounds instead of a translucent status bar;
         * the full-screen size is later replaced by the width and height from applyWindowConfig.
         */
        @Override
        protected void onCreate(Bundle bundle) {
            super.onCreate(bundle);
            Window window = getWindow();
            if (null != window) {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                    //noinspection AndroidLintNewApi
                    window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
                    //noinspection AndroidLintNewApi
                    window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
                }
                window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            }
        }

        /**
         * Reapplies the sheet config and moves a sheet left hidden back to collapsed.
         */
        @Override
        protected void onStart() {
            super.onStart();
            applyConfig();
            BottomSheetBehavior<?> currentBehavior = behavior;
            if (null != currentBehavior && currentBehavior.getState() == BottomSheetBehavior.STATE_HIDDEN) {
                behavior.setState(BottomSheetBehavior.STATE_COLLAPSED);
            }
        }

        /**
         * Reads windowCloseOnTouchOutside from the theme once, defaulting to true, unless
         * setCanceledOnTouchOutside already set the answer.
         */
        boolean isCloseOnTouchOutside() {
            if (!touchOutsideChecked) {
                TypedArray a = getContext().obtainStyledAttributes(
                        new int[]{android.R.attr.windowCloseOnTouchOutside});
                closeOnTouchOutside = a.getBoolean(0, true);
                a.recycle();
                touchOutsideChecked = true;
            }
            return closeOnTouchOutside;
        }

        /**
         * The behavior's hideable changes only when cancelable actually changes.
         */
        @Override
        public void setCancelable(boolean cancelable) {
            super.setCancelable(cancelable);
            if (this.cancelable != cancelable) {
                this.cancelable = cancelable;
                if (null != behavior) {
                    behavior.setHideable(cancelable);
                }
            }
        }

        @Override
        public void setCanceledOnTouchOutside(boolean cancel) {
            super.setCanceledOnTouchOutside(cancel);
            // Turning touch-outside cancel on also sets the local cancelable flag, as the platform
            // Dialog makes itself cancelable in that case; turning it off leaves cancelable as it
            // was.
            if (cancel && !cancelable) {
                this.cancelable = true;
            }
            closeOnTouchOutside = cancel;
            touchOutsideChecked = true;
        }

        /**
         * Click on the touch_outside view; closes only if cancelable, showing and touch-outside
         * closing is on, and still through cancel().
         */
        private void onTouchOutside(View view) {
            if (cancelable && isShowing() && isCloseOnTouchOutside()) {
                cancel();
            }
        }

        @Override
        public void setContentView(@LayoutRes int layoutResID) {
            super.setContentView(wrapContent(layoutResID, null, null));
        }

        /**
         * Puts the content, inflated from layoutResID when no view is given, as the only child of
         * the sheet and returns the whole container. Each call rewires the touch-outside click, an
         * accessibility dismiss action that follows cancelable, and a touch listener.
         */
        @SuppressLint("ClickableViewAccessibility")
        private View wrapContent(int layoutResID, @Nullable View view, @Nullable ViewGroup.LayoutParams params) {
            initContainer();
            CoordinatorLayout coordinator = (CoordinatorLayout) container.findViewById(R.id.coordinator);
            if (layoutResID != 0 && view == null) {
                view = getLayoutInflater().inflate(layoutResID, coordinator, false);
            }

            FrameLayout bottomSheet = container.findViewById(R.id.design_bottom_sheet);
            bottomSheet.removeAllViews();
            if (params == null) {
                bottomSheet.addView(view);
            } else {
                bottomSheet.addView(view, params);
            }
            coordinator.findViewById(R.id.touch_outside).setOnClickListener(BottomSheetDialog.this::onTouchOutside);
            ViewCompat.setAccessibilityDelegate(bottomSheet, new AccessibilityDelegateCompat() {
                @Override
                public void onInitializeAccessibilityNodeInfo(View host, @NonNull AccessibilityNodeInfoCompat info) {
                    super.onInitializeAccessibilityNodeInfo(host, info);
                    if (cancelable) {
                        info.addAction(AccessibilityNodeInfoCompat.ACTION_DISMISS);
                        info.setDismissable(true);
                    } else {
                        info.setDismissable(false);
                    }
                }

                @Override
                public boolean performAccessibilityAction(View host, int action, Bundle args) {
                    if (action == AccessibilityNodeInfoCompat.ACTION_DISMISS && cancelable) {
                        cancel();
                        return true;
                    }
                    return super.performAccessibilityAction(host, action, args);
                }
            });
            // The sheet consumes every touch, so touches on it are not passed to views beneath it.
            bottomSheet.setOnTouchListener((v, event) -> consumeTouch(v, event));
            return container;
        }

        private static boolean consumeTouch(View view, MotionEvent event) {
            return true;
        }

        @Override
        public void setContentView(View view) {
            super.setContentView(wrapContent(0, view, null));
        }

        @Override
        public void setContentView(View view, ViewGroup.LayoutParams params) {
            super.setContentView(wrapContent(0, view, params));
        }

        private void setHideable(boolean hideable) {
            this.hideable = hideable;
        }
    }

    /**
     * Source-only marker for the close codes passed to canDismiss.
     */
    @Retention(RetentionPolicy.SOURCE)
    @Target({ElementType.METHOD, ElementType.FIELD, ElementType.LOCAL_VARIABLE, ElementType.PARAMETER})
    public @interface CloseAction {
    }
}
