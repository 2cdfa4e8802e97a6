/*
 * Wraps an AppCompat dialog that belongs to a view component, creates the dialog lazily on first
 * show, and drives show, sleep and wake, dismiss and cancel, with an optional Future result. Show
 * requests are posted to the component's UI handler; showDialog builds the inner dialog once,
 * shows it, then pushes the ParamsWrapper settings onto its window. The inner dialog's first
 * onCreate inflates the content view, installs it, runs the setup hooks and drains actions queued
 * before the view existed. Setters update ParamsWrapper and reapply it, which also posts a layout
 * pass that clamps the height to the visible display frame. Arguments live in an ArglizeDelegate
 * and travel with the dialog's saved instance state.
 */
package com.prilanor.android.app.core;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.DialogInterface;
import android.content.res.TypedArray;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.FrameLayout;

import androidx.annotation.AnyThread;
import androidx.annotation.CallSuper;
import androidx.annotation.FloatRange;
import androidx.annotation.IdRes;
import androidx.annotation.LayoutRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.StyleRes;
import androidx.annotation.UiThread;
import androidx.appcompat.app.AppCompatDialog;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.core.view.AccessibilityDelegateCompat;
import androidx.core.view.ViewCompat;
import androidx.core.view.accessibility.AccessibilityNodeInfoCompat;

import com.prilanor.android.app.annotation.ContentLayoutHelper;
import com.prilanor.android.concurrent.ActionQueue;
import com.prilanor.android.data.DataKits;
import com.prilanor.android.data.Future;
import com.prilanor.android.logcat.Logcat;
import com.prilanor.android.system.SystemKits;
import com.prilanor.android.system.VersionKits;
import com.prilanor.android.view.common.ViewKits;
import com.prilanor.android.view.core.layout.SuperLayoutInflater;
import com.google.android.material.bottomsheet.BottomSheetBehavior;

import java.io.Serializable;
import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;
import java.util.Map;
import java.util.Set;

/**
 * 对话框
 */
public abstract class DialogBase implements ComponentArglize {
    /**
     * 日志
     */
    protected final Logcat logger;

    /**
     * 组件
     */
    protected final ViewComponent component;

    /**
     * 隐藏后，是否需要重新展示
     */
    private boolean dismissPending;

    /**
     * Attribute object taken from the dialog window in ensureDialog, or a new one if the window
     * gave none; applyWindowParams copies ParamsWrapper values into it and sets it back on the
     * window.
     */
    private WindowManager.LayoutParams windowParams;
    /**
     * Set by showForResult; completeWith resolves it and performCancel cancels it, each only while
     * it is still pending.
     */
    private Future.Complete<Serializable> completion;
    /**
     * Stays null until onCreate; postUI, postDelay and postOrEnqueue use its presence to tell
     * whether the view has been built yet.
     */
    private View contentView;
    /**
     * Caches the view made by inflateContentView, so a findViewById before onCreate and the later
     * onCreate share one view instance.
     */
    private View inflatedView;
    private DialogListener<DialogBase> listener;
    /**
     * Built by ensureDialog on the first show and reused after that; nothing here clears it.
     */
    private InternalDialog dialog;
    /**
     * Used at most once, because inflateContentView clears it after it creates the view.
     */
    private ViewProvider viewProvider;

    /**
     * Key under which the component holds this dialog; rebindKey moves the registration to a new
     * key.
     */
    private Object dialogKey;

    private final ParamsWrapper params;

    /**
     * Holds actions sent before the content view exists; onCreate drains it once the views are set
     * up.
     */
    private final ActionQueue actionQueue;

    private final ArglizeDelegate arglizeDelegate;

    /**
     * One shared instance, so performShow can remove a pending copy from the handler before it
     * posts again.
     */
    private final Runnable showAction;

    /**
     * performShow removes this exact instance from the queue, which drops a dismiss that was
     * queued before the view existed.
     */
    private final Runnable dismissAction;

    /**
     * applyWindowParams removes and reposts this instance on the content view, so at most one
     * layout pass is pending at a time.
     */
    private final Runnable updateWindowAction;

    /**
     * The empty key makes the other constructor fall back to the hash-code key.
     */
    public DialogBase(@NonNull ViewComponent component) {
        this(component, "");
    }

    /**
     * Registers with the component first and creates the action queue last, on the component's
     * handler.
     */
    public DialogBase(@NonNull ViewComponent component, @NonNull String key) {
        logger = Logcat.forObject(this);
        arglizeDelegate = new ArglizeDelegate(null);
        params = new ParamsWrapper();

        showAction = this::showDialog;
        dismissAction = this::tryDismiss;
        updateWindowAction = this::updateWindowLayout;

        this.component = component;
        // An empty key is replaced by the decimal hash code; for example, a hash of 12345 gives
        // the key "12345".
        this.dialogKey = TextUtils.isEmpty(key) ? String.valueOf(hashCode()) : key;
        component.addDialog(this, dialogKey); // 放到队列里
        logger.debug("init<>");
        this.actionQueue = new ActionQueue(component.getHandler());
    }

    /**
     * 创建dialog
     *
     * @param component 当前组件
     * @return dialog 实例
     */
    @NonNull
    protected InternalDialog createDialog(@NonNull ViewComponent component) {
        // Reads params.bottomSheet when the dialog is first built, so changing it later has no
        // effect on an existing dialog. Both variants get the same non-zero style, which
        // resolveBottomSheetTheme passes through unchanged.
        return params.bottomSheet ? new BottomSheetDialog(component.getTheActivity(), R.style.CommonDialog) : new
                InternalDialog(component.getTheActivity(), R.style.CommonDialog);
    }

    /**
     * 子类重写定制view
     */
    protected View onCreateView(@NonNull View view, @Nullable Bundle savedInstanceState) {
        // Receives the inflated view before it becomes the dialog content; whatever this returns
        // is stored as contentView and handed to setContentView.
        return view;
    }

    /**
     * 开启后可以实现任意位置监听onTouch
     */
    protected boolean onInterceptTouch(MotionEvent event) {
        // Called for every touch the dialog dispatches; returning true consumes the event and
        // skips normal dispatch to the dialog's views.
        return false;
    }

    /**
     * 返回实例化时，当前context，可能是activity的context
     *
     * @return Context
     */
    public Context getActivity() {
        return component.getTheActivity();
    }

    /**
     * 显示并等待结果回传
     */
    @AnyThread
    @CallSuper
    public <Ret extends Serializable> Future<Ret> showForResult() {
        // Raw type, so Ret is unchecked: the future gets whatever value completeWith receives, and
        // dismiss gives null.
        Future.Complete complete = new Future.Complete<>();
        // Logs when a pending completion is about to be replaced. The old future is neither
        // completed nor cancelled here, so it stays pending.
        if (null != completion && !completion.future().isCompleted()) {
            logger.error("\u6ce8\u610f\uff01\u53ef\u80fd\u8986\u76d6\u5176\u4ed6\u903b\u8f91\u7684\u7ed3\u679c\u56de\u4f20");
        }
        completion = complete;
        performShow();
        return complete.future();
    }

    /**
     * show
     */
    @AnyThread
    @CallSuper
    public void performShow() {
        // Clears dismissPending so a later wakeUp does not show the dialog again, drops a queued
        // dismiss, and reposts showAction. Several calls made before the UI thread runs therefore
        // lead to a single showDialog.
        logger.error("show");
        dismissPending = false;
        // The queue is assigned last in the constructor, so it is null-checked here.
        if (null != actionQueue) actionQueue.remove(dismissAction);
        component.getHandler().removeCallbacks(showAction);
        component.postUI(showAction);
    }

    /**
     * 隐藏只是sleep，当前页面仍然存在
     */
    @AnyThread
    final void sleep() {
        // Closes the dialog with dismissPending set to true, which is the only path that lets
        // wakeUp show it again.
        logger.debug("sleep");
        if (isShowing())
            dismissInternal(true);
    }

    /**
     * 唤醒为show
     *
     * @return true - 需要show
     */
    @AnyThread
    final boolean wakeUp() {
        logger.debug("awake");
        // True only when the last close came from sleep, because every show, cancel, hide and
        // performDismiss clears the flag.
        boolean needShow = dismissPending;
        if (needShow)
            performShow();
        return needShow;
    }

    /**
     * @param cancelFrom 0 - hide，1 - dismiss，2 - cancel，3 - 返回键
     */
    protected boolean canDismiss(int cancelFrom) {
        // Codes used here: 0 from hide, 1 from tryDismiss, 2 from cancel and
        // InternalDialog.cancel, 3 from a back-key release. Returning false blocks that path.
        // performDismiss and performCancel never consult it.
        return true;
    }

    /**
     * 取消
     */
    @AnyThread
    public final void cancel() {
        logger.error("cancel");
        dismissPending = false;
        // The gate is checked here, and performCancel then uses cancelDirect, which skips the
        // overridden cancel methods, so canDismiss(2) is not asked twice.
        if (canDismiss(2))
            performCancel();
    }

    /**
     * 关闭
     */
    public final void dismiss() {
        // Resolves a pending future with null instead of cancelling it.
        completeWith(null);
    }

    public final void completeWith(@Nullable Serializable serializable) {
        // The close is requested first, and the pending future is resolved afterwards. The result
        // is still delivered when canDismiss(1) keeps the dialog open, and later calls leave an
        // already-completed future unchanged.
        dismissSafely();
        if (null != completion && !completion.future().isCompleted()) {
            completion.onComplete(serializable);
        }
    }

    /**
     * 框架内部管理线程安全的关闭
     */
    @AnyThread
    public final void dismissSafely() {
        logger.error("dismiss");
        // While actions are still queued, the dismiss goes through postOrEnqueue so it runs after
        // them. Otherwise it runs at once on the calling thread.
        if (!actionQueue.isEmpty()) {
            postOrEnqueue(dismissAction);
        } else {
            dismissAction.run();
        }
    }

    /**
     * 隐藏/废弃
     */
    @AnyThread
    @CallSuper
    @Deprecated
    public void hide() {
        // Uses canDismiss code 0, while dismiss goes through tryDismiss with code 1.
        logger.debug("hide");
        dismissPending = false;
        if (canDismiss(0))
            performDismiss();
    }

    private void showDialog() {
        // Runs on the UI thread through postUI. The first show() triggers the inner dialog's
        // onCreate, so the content view is inflated before applyWindowParams, and that call can
        // then post the layout pass on it.
        dialog = ensureDialog();
        if (!isShowing()) {
            dialog.show();
            // Parameters are applied only right after the first show, when the window and the
            // content exist.
            applyWindowParams();
        }
        // Also reached when the dialog was already showing, so onShow runs again on every
        // showDialog.
        dialog.show();
        onShow();
    }


    /**
     * 关闭
     */
    @AnyThread
    public final void performDismiss() {
        logger.error("performDismiss");
        // Skips canDismiss and passes false, so wakeUp will not show the dialog again.
        dismissInternal(false);
    }

    private void tryDismiss() {
        // Backs dismissAction; canDismiss(1) can keep the dialog open.
        if (canDismiss(1))
            performDismiss();
    }

    /**
     * 取消对话框
     */
    @AnyThread
    public final void performCancel() {
        logger.error("performCancel");
        dismissPending = false;
        // cancelDirect calls the platform cancel, which fires the cancel listener and so reaches
        // onCancel, without going through the bottom-sheet hide animation.
        if (null != dialog) dialog.cancelDirect();
        if (null != completion && !completion.future().isCancelled()) {
            completion.cancel();
        }
    }

    /**
     * 内部销毁
     */
    private void dismissInternal(boolean dismissPending) {
        // Records whether wakeUp should show the dialog again. Exceptions from dismissing are
        // swallowed.
        this.dismissPending = dismissPending;
        if (null != dialog) {
            try {
                dialog.dismiss();
            } catch (Exception ignored) {
            }
        }
    }

    @CallSuper
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        // Called from InternalDialog.onCreate, which the platform runs during the first show().
        logger.error("onCreate: " + savedInstanceState);
        Helper.restoreParams(this);
        // fullScreen is taken from the component window's flags, which overrides any earlier
        // setFullScreen value.
        params.fullScreen = DataKits.containBits(getComponent().getWindow().getAttributes().flags, WindowManager
                .LayoutParams.FLAG_FULLSCREEN);
        // May return the view an earlier findViewById already inflated.
        contentView = onCreateView(inflateContentView(), savedInstanceState);
        // The content is set before onPrepare, so the bottom-sheet behavior exists when onPrepare
        // expands it.
        dialog.setContentView(contentView);
        dialog.onPrepare();
        onViewCreated(contentView);
        onSetupView(contentView, savedInstanceState);
        // Drained last, so queued actions see finished views. contentView is already set, so any
        // action posted while draining goes to the UI thread instead of back into the queue.
        actionQueue.drain();
    }



    @CallSuper
    protected void onSetupView(@NonNull View convertView, @Nullable Bundle savedInstanceState) {
        logger.error("onSetupView: " + convertView + ", " + savedInstanceState);
    }

    @CallSuper
    protected void onViewCreated(@NonNull View convertView) {
        logger.error("onViewCreated: " + convertView);
    }

    @CallSuper
    protected void onShow() {
        if (null != listener)
            listener.onShow(this);
        if (params.adjustResize) {
            // Casts the content view to a ViewGroup and focuses the first EditText found. The post
            // delays the focus until the view has been laid out.
            EditText editText = ViewKits.findChildByType((ViewGroup) contentView, EditText.class);
            if (null != editText)
                editText.post(() -> focusEditText(editText));
        }
        logger.debug("onShow");
    }

    @CallSuper
    protected void onDismiss2() {
        if (null != listener) listener.onDismiss(this);
        logger.debug("onDismiss");
    }

    @CallSuper
    protected void onCancel() {
        if (null != listener) listener.onCancel(this);
        logger.debug("onCancel");
    }

    /**
     * 配置
     *
     * @param fullScreen           是否全屏
     * @param cancelable           按返回键可隐藏
     * @param canceledOnTouchOutSide 是否点击空白处可隐藏
     * @param dimAmount            用于调节后面背景的颜色（0-1）, 值传-1则保持当前值
     * @param animation            切换动画（showAnimation|hideAnimation）, 值传-1则保持当前值
     * @return dialog
     */
    @UiThread
    @Deprecated
    public DialogBase configure(boolean fullScreen, boolean cancelable, boolean canceledOnTouchOutSide, float
            dimAmount, @StyleRes int animation) {
        // Unlike the other setters, this applies every value even when nothing changed.
        params.fullScreen = fullScreen;
        params.cancelable = cancelable;
        params.canceledOnTouchOutside = canceledOnTouchOutSide;
        // -1 keeps the current value; for example, configure(..., -1, -1) leaves the dim at its
        // default 0.4 and keeps the default animation.
        params.dimAmount = -1 == dimAmount ? params.dimAmount : dimAmount;
        params.animation = -1 == animation ? params.animation : animation;
        applyWindowParams();
        return this;
    }

    /**
     * 设置和查询子窗口形式
     *
     * @param fullScreen 是否全屏，(默认用当前activity的state)
     * @return dialog
     */
    @UiThread
    public DialogBase setFullScreen(boolean fullScreen) {
        // XOR is true only when the value changes, so repeated calls with the same value do not
        // reapply the window.
        if (params.fullScreen ^ fullScreen) {
            params.fullScreen = fullScreen;
            applyWindowParams();
        }
        return this;
    }

    /**
     * 设置显示时是否自动聚焦输入框并弹出软键盘
     *
     * @param adjustResize true：自动聚焦并弹出软键盘
     * @return dialog
     */
    @UiThread
    public DialogBase setAutoFocus(boolean adjustResize) {
        if (params.adjustResize ^ adjustResize) {
            params.adjustResize = adjustResize;
            // Turning auto-focus on also turns on status-bar translucency; turning it off leaves
            // translucency as it was.
            if (adjustResize)
                setStatusBarTranslucent(true);
            applyWindowParams();
        }
        return this;
    }

    @UiThread
    public DialogBase setStatusBarTranslucent(boolean statusBarTranslucent) {
        if (params.statusBarTranslucent ^ statusBarTranslucent) {
            params.statusBarTranslucent = statusBarTranslucent;
            applyWindowParams();
        }
        return this;
    }


    /**
     * 设置典型的输入容器背景透明度（0-1）-- 级联情况很多，会相互覆盖
     *
     * @param dimAmount 0-1
     * @return dialog
     */
    @UiThread
    public DialogBase setDimAmount(@FloatRange(from = 0.f, to = 1.f) float dimAmount) {
        // Applied on every call, even with an unchanged value.
        params.dimAmount = dimAmount;
        applyWindowParams();
        return this;
    }

    /**
     * 设置gravity
     *
     * @param gravity 等于Gravity枚举值
     * @return dialog
     */
    @UiThread
    public DialogBase setGravity(int gravity) {
        if (params.gravity != gravity) {
            params.gravity = gravity;
            applyWindowParams();
        }
        return this;
    }

    /**
     * 设置大小
     *
     * @param width  int
     * @param height int
     * @return dialog
     */
    @UiThread
    public DialogBase setSize(int width, int height) {
        // 0 means "take from the content's layout params" at inflation, and a height of -1, the
        // MATCH_PARENT value, is later replaced by the visible frame height.
        params.width = width;
        params.height = height;
        applyWindowParams();
        return this;
    }

    /**
     * 设置弹窗显示动画
     *
     * @param animation 动画
     * @return dialog
     */
    @UiThread
    public DialogBase setAnimation(@StyleRes int animation) {
        // Style resource copied into windowAnimations on the next apply.
        params.animation = animation;
        applyWindowParams();
        return this;
    }

    /**
     * 设置dialog 是否可以通过返回键取消
     *
     * @param cancelable true - 可以通过back键取消
     * @return dialog
     */
    @UiThread
    public DialogBase setCancelable(boolean cancelable) {
        if (params.cancelable ^ cancelable) {
            params.cancelable = cancelable;
            applyWindowParams();
        }
        return this;
    }

    /**
     * 设置dialog点击外部是否可以取消
     *
     * @param canceledOnTouchOutside true - 可以通过点击外部取消
     * @return dialog
     */
    @UiThread
    public DialogBase setCanceledOnTouchOutside(boolean canceledOnTouchOutside) {
        if (params.canceledOnTouchOutside ^ canceledOnTouchOutside) {
            params.canceledOnTouchOutside = canceledOnTouchOutside;
            applyWindowParams();
        }
        return this;
    }

    /**
     * 是否设置沉浸式布局
     *
     * @param immersive true：沉浸式
     * @return dialog
     */
    @UiThread
    public DialogBase setImmersive(boolean immersive) {
        if (params.immersive ^ immersive) {
            params.immersive = immersive;
            applyWindowParams();
        }
        return this;
    }

    /**
     * 查询是否正在显示
     *
     * @return true of false
     */
    public boolean isShowing() {
        // False before the first show, because the dialog is built lazily.
        return null != dialog && dialog.isShowing();
    }

    /**
     * These argument accessors forward to arglizeDelegate, whose data is written into and read
     * back from the dialog's instance-state bundle.
     */
    @Override
    public final Set<String> keySet() {
        return arglizeDelegate.keySet();
    }

    @Override
    public final Bundle getBundle() {
        return arglizeDelegate.getBundle();
    }

    @Override
    public final <T extends Serializable> T getArgument(String key) {
        return arglizeDelegate.getArgument(key);
    }

    @Override
    public final <T extends Serializable> T getArgument(String key, T defaultVal) {
        return arglizeDelegate.getArgument(key, defaultVal);
    }

    @Override
    public final Map<String, Serializable> getMap() {
        return arglizeDelegate.getMap();
    }

    @Override
    public final Serializable putArgument(String key, Serializable value) {
        return arglizeDelegate.putArgument(key, value);
    }

    @Override
    public final <T extends Serializable> T removeArgument(String key) {
        return arglizeDelegate.removeArgument(key);
    }

    @Override
    public final void unregisterArgsListener(@Nullable String key, @Nullable ArgumentListener listener) {
        arglizeDelegate.unregisterArgsListener(key, listener);
    }

    /**
     * 绑定dialog和新的key
     */
    public final void rebindKey(Object dialogKey) {
        // Unregisters the old key from the component, then registers under the new one; an equal
        // key does nothing.
        if (!this.dialogKey.equals(dialogKey)) {
            component.dismissDialog(this.dialogKey);
            component.addDialog(this, dialogKey);
            this.dialogKey = dialogKey;
        }
    }

    /**
     * 探测dialog的入口view
     */
    @NonNull
    public View getView() {
        // Returns the window's decor view once the dialog window exists, and contentView before
        // that.
        return null == dialog || null == dialog.getWindow() ? contentView : dialog.getWindow().getDecorView();
    }

    public final ViewComponent getComponent() {
        return component;
    }

    public void setViewProvider(@NonNull ViewProvider viewProvider) {
        // Only one provider may be waiting; inflation clears it, which allows a new one to be set.
        if (null != this.viewProvider)
            throw new IllegalStateException("已设置ViewProvider");
        this.viewProvider = viewProvider;
    }

    /**
     * Single listener; a later call replaces it, and null removes it.
     */
    public DialogBase setListener(DialogListener<DialogBase> listener) {
        this.listener = listener;
        return this;
    }

    /**
     * 显示，并延时一段时间关闭
     *
     * @param delayMillis 关闭的延时
     */
    @AnyThread
    @CallSuper
    public void showDelayed(int delayMillis) {
        // A delay of zero or less does nothing, not even a show. A positive delay closes through
        // dismiss, which completes the result with null.
        if (delayMillis > 0) {
            // The dismiss timer is scheduled through postOrEnqueue, so it starts only after the
            // view exists, which postDelay requires.
            performShow();
            postOrEnqueue(() -> postDelay(this::dismiss, delayMillis));
        }
    }

    /**
     * 视图已创建时在UI线程执行，否则加入队列，待视图创建后执行
     *
     * @param action 需要推迟执行的代码 nullable
     */
    public DialogBase postOrEnqueue(Runnable action) {
        // Actions sent before the content view exists wait in the queue until onCreate. Later
        // actions are posted to the UI thread.
        if (null == action) return this;
        if (null != this.contentView) {
            // postUI also checks contentView, which is non-null here.
            postUI(action);
        } else {
            actionQueue.add(action);
        }
        return this;
    }

    public final void postDelay(Runnable action, int delayMilliseconds) {
        // Does nothing while there is no content view; postOrEnqueue is the variant that waits for
        // it.
        if (null != contentView)
            component.postDelay(action, delayMilliseconds);
    }

    public final void postUI(Runnable action) {
        if (null != contentView)
            component.postUI(action);
    }

    public final void setArguments(@NonNull Map<String, Serializable> params) {
        // Merges the map into the argument delegate.
        arglizeDelegate.putArgumentMap(params);
    }

    public void showToast(String tip) {
        component.showToast(tip);
    }

    /**
     * 根据xml的id查找视图控件
     *
     * @param viewId id
     * @param <T>    T Extends View
     * @return T
     */
    protected final <T extends View> T findViewById(@IdRes int viewId) {
        // Can inflate before the dialog exists. The view is cached and reused by onCreate, so the
        // views found here are the ones later shown.
        return inflateContentView().findViewById(viewId);
    }

    private static int resolveBottomSheetTheme(@NonNull Context context, int themeResId) {
        // 0 means no theme was given: use the context theme's bottomSheetDialogTheme attribute,
        // and fall back to the design light theme if that is absent.
        if (themeResId == 0) {
            TypedValue outValue = new TypedValue();
            if (context.getTheme().resolveAttribute(R.attr.bottomSheetDialogTheme, outValue, true)) {
                themeResId = outValue.resourceId;
            } else {
                // bottomSheetDialogTheme is not provided; we default to our light theme
                themeResId = R.style.Theme_Design_Light_BottomSheetDialog;
            }
        }
        return themeResId;
    }

    private void updateWindowLayout() {
        // Runs posted on the content view after applyWindowParams.
        Window window = dialog.getWindow();
        if (null == window) return;
        // A transparent decor lets only the content and the dim show.
        window.getDecorView().setBackgroundColor(0);

        int windowHeight = ViewKits.getVisibleDisplayFrame(getView()).height();
        // Example with a visible frame of 1800: gravity BOTTOM and height 2000 switch to TOP, and
        // the next step clamps the height to 1800. Gravity BOTTOM with height -1 keeps BOTTOM,
        // since -1 is less than 1800.
        if (DataKits.containBit(params.gravity, Gravity.BOTTOM) && params.height >= windowHeight) {
            params.gravity = Gravity.TOP;
            dialog.getWindow().setGravity(params.gravity);
        }
        // Writes the clamped height back into params and windowParams, so a later
        // applyWindowParams does not restore the oversized value.
        if (params.height == -1 || params.height > windowHeight) {
            params.height = windowHeight;
            window.setLayout(params.width, params.height);
            windowParams.width = params.width;
            windowParams.height = params.height;
            if (VersionKits.supportsTransparentStatusBar() && params.extendIntoStatusBar)
                ViewKits.setTransparentStatusBar(window);
        }
    }

    private static void focusEditText(EditText editText) {
        // Focuses the field and asks the system to show the soft keyboard for it.
        editText.requestFocus();
        SystemKits.showSoftInput(editText.getContext(), editText);
    }

    private InternalDialog ensureDialog() {
        // The dialog is created once per instance, so the bottomSheet choice in createDialog is
        // fixed at first show. Cancel and dismiss listeners point at the dialog itself, which
        // forwards them to onCancel and onDismiss2.
        if (dialog != null) return dialog;
        // Cancel and dismiss listeners are the dialog itself, which forwards them to onCancel and
        // onDismiss2.
        dialog = createDialog(component);
        dialog.setCancelable(params.cancelable);
        dialog.setOnCancelListener(dialog);
        dialog.setCanceledOnTouchOutside(params.canceledOnTouchOutside);
        dialog.setOnDismissListener(dialog);
        Window window = dialog.getWindow();
        // The window's own attribute object is kept, so later edits to windowParams change the
        // object the window already holds until setAttributes is called.
        if (null != window)
            windowParams = window.getAttributes();

        if (null == windowParams) {
            windowParams = new WindowManager.LayoutParams();
            if (null != window) window.setAttributes(windowParams);
        }

        return dialog;
    }

    private View inflateContentView() {
        // A set contentView wins, then the early-inflated view; otherwise a new view is built.
        if (null != contentView) return contentView;
        if (null != inflatedView) return inflatedView;

        // Precedence: params.layoutRes if not -1, else the class-level layout, else getLayoutRes.
        // With none of these and no provider the id stays -1, and the exception below is thrown.
        @LayoutRes int layoutId = ContentLayoutHelper.getContentLayout(getClass());
        @LayoutRes int layoutRes = params.layoutRes;
        if (-1 != layoutRes)
            layoutId = layoutRes;
        else if (0 == layoutId) layoutId = getLayoutRes();
        View contentView;
        // A throwaway FrameLayout parent with attachToRoot false gives the inflated root
        // FrameLayout.LayoutParams, which the cast further down relies on.
        FrameLayout parent = new FrameLayout(getActivity());
        LayoutInflater inflater = SuperLayoutInflater.from(getActivity());
        if (null != viewProvider) {
            contentView = viewProvider.createView(inflater, parent, false);
            // A provider is consumed once; the cache above keeps later calls from needing it.
            viewProvider = null;
        } else if (-1 == layoutId || 0 == layoutId) {
            throw new IllegalArgumentException("Null content view");
        } else {
            contentView = inflater.inflate(layoutId, parent, false);
        }
        if (contentView == null) {
            throw new IllegalStateException("View must be non-null");
        }

        // Values already set win, so setSize before the first inflation overrides the layout's own
        // width and height.
        FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) contentView.getLayoutParams();
        // 已设置的参数优先，否则取contentView自身的布局参数
        if (params.width == 0)
            params.width = layoutParams.width;
        if (params.height == 0)
            params.height = layoutParams.height;
        // -1 is FrameLayout's unspecified gravity. For example, layout_gravity="center" gives
        // CENTER, and no layout_gravity falls back to BOTTOM.
        if (params.gravity == 0 && layoutParams.gravity != -1)
            params.gravity = layoutParams.gravity;
        if (params.gravity == 0)
            params.gravity = Gravity.BOTTOM;
        inflatedView = contentView;
        return contentView;
    }

    @LayoutRes
    protected int getLayoutRes() {
        // -1 means no layout, which makes inflation throw unless a ViewProvider or layout id is
        // supplied.
        return -1;
    }

    private void applyWindowParams() {
        // Before the first show this returns early; the values stay in params and showDialog
        // applies them.
        if (null == dialog) return;
        Window dialogWindow = dialog.getWindow();
        if (dialogWindow == null) return;
        // Dim-behind is always on, and dimAmount sets its strength.
        dialogWindow.addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        // Status-bar handling is applied only when the dialog is not full screen.
        if (VersionKits.supportsTransparentStatusBar() && !params.fullScreen) {
            if (params.immersive) {
                ViewKits.setTransparentStatusBar(dialogWindow);
                if (VersionKits.supportsImmersiveSticky() && params.hideNavigation) {
                    // Sets immersive-sticky flags on the decor view when hiding navigation is
                    // requested.
                    getView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY | View
                            .SYSTEM_UI_FLAG_FULLSCREEN | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION);
                }
            } else {
                dialogWindow.clearFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            }
        }
        // Both branches use ADJUST_NOTHING so the window does not resize; auto-focus adds the
        // always-visible keyboard state.
        if (params.adjustResize) {
            dialogWindow.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE |
                    WindowManager.LayoutParams.SOFT_INPUT_ADJUST_NOTHING);
        } else {
            dialogWindow.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_NOTHING);
        }
        dialog.setCancelable(params.cancelable);
        dialog.setCanceledOnTouchOutside(params.canceledOnTouchOutside);
        // Sheet hideability follows params.bottomSheet.
        if (dialog instanceof BottomSheetDialog) {
            ((BottomSheetDialog) dialog).setHideable(params.bottomSheet);
        }

        // The dialog goes full screen only when the activity window is full screen, fullScreen is
        // set, and the status bar is not translucent; otherwise full screen is explicitly blocked.
        if (DataKits.containBit(component.getTheActivity().getWindow().getAttributes().flags, WindowManager.LayoutParams
                .FLAG_FULLSCREEN) && params.fullScreen && !params.statusBarTranslucent) {
            dialogWindow.clearFlags(WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN);
            dialogWindow.addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        } else {
            dialogWindow.clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
            dialogWindow.addFlags(WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN);
        }
        // Every ParamsWrapper field below is copied, so setAttributes always receives the complete
        // current set.
        windowParams.x = params.offsetX;
        windowParams.y = params.offsetY;
        windowParams.dimAmount = params.dimAmount;
        windowParams.windowAnimations = params.animation;
        windowParams.gravity = params.gravity;
        windowParams.width = params.width;
        windowParams.height = params.height;

        dialogWindow.setAttributes(windowParams);
        // Removing before posting keeps at most one updateWindowLayout pending after several
        // setter calls.
        if (null != contentView) {
            contentView.removeCallbacks(updateWindowAction);
            contentView.post(updateWindowAction);
        }
    }

    /**
     * Platform dialog that acts as its own cancel and dismiss listener and forwards them to the
     * outer hooks. It also routes its first onCreate to the outer onCreate, lets onInterceptTouch
     * see touches first, and gates cancel and back-key release through canDismiss.
     */
    private class InternalDialog extends AppCompatDialog implements DialogInterface.OnDismissListener, DialogInterface
            .OnCancelListener {

        private InternalDialog(@NonNull Context context, int themeResId) {
            super(context, themeResId);
        }

        @Override
        protected void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            // Runs the outer onCreate after the platform one, so the window is ready for
            // setContentView.
            DialogBase.this.onCreate(savedInstanceState);
        }

        /**
         * Empty hook called right after setContentView in the outer onCreate; the bottom sheet
         * expands itself here.
         */
        protected void onPrepare() {
        }

        /**
         * Skips both cancel overrides and their canDismiss gates.
         */
        private void cancelDirect() {
            super.cancel();
        }

        @Override
        public boolean dispatchKeyEvent(@NonNull KeyEvent event) {
            return super.dispatchKeyEvent(event);
        }

        @Override
        public boolean dispatchTouchEvent(@NonNull MotionEvent ev) {
            return DialogBase.this.onInterceptTouch(ev) || super.dispatchTouchEvent(ev);
        }

        @Override
        public final void onCancel(DialogInterface dialog) {
            DialogBase.this.onCancel();
        }

        @Override
        public final void onDismiss(DialogInterface dialog) {
            DialogBase.this.onDismiss2();
        }

        @Override
        public boolean onKeyUp(int keyCode, @NonNull KeyEvent event) {
            // Consumes the back-key release when canDismiss(3) is false; otherwise the default
            // handling applies.
            return (keyCode == KeyEvent.KEYCODE_BACK && !DialogBase.this.canDismiss
                    (3)) || super
                    .onKeyUp(keyCode, event);
        }

        @Override
        public void cancel() {
            // Blocks every cancel path that reaches this method when canDismiss(2) is false.
            if (DialogBase.this.canDismiss(2))
                super.cancel();
        }

        @Override
        public void dismiss() {
            try {
                // Exceptions from the platform dismiss are only logged.
                super.dismiss();
            } catch (Exception e) {
                DialogBase.this.logger.debug(e);
            }
        }

        @Override
        public void onRestoreInstanceState(@NonNull Bundle savedInstanceState) {
            super.onRestoreInstanceState(savedInstanceState);
            // Arguments are read back from the same bundle that onSaveInstanceState writes them
            // into.
            arglizeDelegate.copyToIntent(null, savedInstanceState, null);
        }

        @NonNull
        @Override
        public Bundle onSaveInstanceState() {
            Bundle saved = super.onSaveInstanceState();
            // Arguments are added to the dialog's own state bundle.
            arglizeDelegate.saveArguments(saved);
            return saved;
        }
    }

    /**
     * Source-retention marker with no members; it is discarded at compile time.
     */
    @Target({ElementType.METHOD, ElementType.FIELD, ElementType.LOCAL_VARIABLE, ElementType.PARAMETER})
    @Retention(RetentionPolicy.SOURCE)
    public @interface CloseAction {
    }

    /**
     * Puts the content inside the design bottom-sheet layout, with no title and a window that
     * fills the screen. Hiding the sheet, tapping outside or the accessibility dismiss action ends
     * in cancel.
     */
    private class BottomSheetDialog extends InternalDialog {
        private BottomSheetBehavior<FrameLayout> behavior;

        public BottomSheetDialog(@NonNull Context context, @StyleRes int themeResId) {
            // A non-zero theme passes through unchanged.
            super(context, resolveBottomSheetTheme(context, themeResId));
            // Hide the title bar for any style configuration.
            supportRequestWindowFeature(Window.FEATURE_NO_TITLE);
        }


        /**
         * When true, cancel first slides the sheet to hidden instead of closing at once.
         */
        boolean hideable;
        /**
         * Mirrors the cancelable setting for sheet hideability, outside taps and accessibility
         * dismiss.
         */
        boolean cancelable = true;
        /**
         * Read lazily from the theme unless setCanceledOnTouchOutside sets it first.
         */
        private boolean closeOnTouchOutside = true;
        private boolean attrsLoaded;
        private FrameLayout container;
        @NonNull
        private final BottomSheetBehavior.BottomSheetCallback sheetCallback =
                new BottomSheetBehavior.BottomSheetCallback() {
                    @Override
                    public void onStateChanged(@NonNull View bottomSheet, int newState) {
                        // Second half of a hideable cancel: once the sheet reaches hidden, cancel
                        // runs again and now reaches the platform cancel.
                        if (newState == BottomSheetBehavior.STATE_HIDDEN) {
                            cancel();
                        }
                    }

                    @Override
                    public void onSlide(@NonNull View bottomSheet, float slideOffset) {
                    }
                };

        private void ensureBehavior() {
            if (container == null) {
                // Inflated once; the same container is reused by later setContentView calls.
                container = (FrameLayout) View.inflate(getContext(), R.layout.design_bottom_sheet_dialog, null);
                behavior = BottomSheetBehavior.from(
                        (FrameLayout) container.findViewById(R.id.design_bottom_sheet));
                behavior.addBottomSheetCallback(sheetCallback);
                // The sheet can be swiped away only when the dialog is cancelable.
                behavior.setHideable(cancelable);
            }
        }

        // 点击内容区域以外
        private void onOutsideClick(View view) {
            // Needs cancelable, a showing dialog and the outside-close setting all true.
            if (cancelable && isShowing() && isCloseOnTouchOutside()) {
                cancel();
            }
        }

        @SuppressLint("ClickableViewAccessibility")
        private View attachContent(int layoutResId, @Nullable View view, @Nullable ViewGroup.LayoutParams params) {
            // ensureBehavior runs first, so the container and its views exist before they are
            // looked up.
            ensureBehavior();
            CoordinatorLayout coordinator = (CoordinatorLayout) container.findViewById(R.id.coordinator);
            // A layout id is used only when no view is passed.
            if (layoutResId != 0 && view == null) {
                view = getLayoutInflater().inflate(layoutResId, coordinator, false);
            }

            FrameLayout bottomSheet = (FrameLayout) container.findViewById(R.id.design_bottom_sheet);
            // Clears the previous content, so a repeated setContentView replaces it rather than
            // stacking.
            bottomSheet.removeAllViews();
            if (params == null) {
                bottomSheet.addView(view);
            } else {
                bottomSheet.addView(view, params);
            }
            //处理点击空白区域
            coordinator.findViewById(R.id.touch_outside).setOnClickListener(this::onOutsideClick);
            ViewCompat.setAccessibilityDelegate(
                    bottomSheet,
                    new AccessibilityDelegateCompat() {
                        @Override
                        public void onInitializeAccessibilityNodeInfo(
                                View host, @NonNull AccessibilityNodeInfoCompat info) {
                            super.onInitializeAccessibilityNodeInfo(host, info);
                            // Offers the dismiss action only when cancelable, matching
                            // performAccessibilityAction below.
                            if (cancelable) {
                                info.addAction(AccessibilityNodeInfoCompat.ACTION_DISMISS);
                                info.setDismissable(true);
                            } else {
                                info.setDismissable(false);
                            }
                        }

                        @Override
                        public boolean performAccessibilityAction(
                                View host, int action, Bundle args) {
                            if (action == AccessibilityNodeInfoCompat.ACTION_DISMISS && cancelable) {
                                cancel();
                                return true;
                            }
                            return super.performAccessibilityAction(host, action, args);
                        }
                    });
            //拦截事件
            bottomSheet.setOnTouchListener((v, event) -> true);
            return container;
        }

        @Override
        public void cancel() {
            // Example with hideable true: the first cancel sets the sheet to hidden, the callback
            // calls cancel again, and the state is now hidden, so super.cancel runs and
            // canDismiss(2) is checked.
            BottomSheetBehavior<FrameLayout> behavior = getBehavior();
            if (hideable && behavior.getState() != BottomSheetBehavior.STATE_HIDDEN) {
                behavior.setState(BottomSheetBehavior.STATE_HIDDEN);
            } else {
                super.cancel();
            }
        }

        @Override
        protected void onPrepare() {
            super.onPrepare();
            // Expands the sheet once the content is attached; the behavior exists only after
            // setContentView.
            if (null != behavior)
                behavior.setState(BottomSheetBehavior.STATE_EXPANDED);
        }

        @NonNull
        public BottomSheetBehavior<FrameLayout> getBehavior() {
            // Builds the container on demand, so cancel works even before content is set.
            if (behavior == null) {
                ensureBehavior();
            }
            return behavior;
        }

        public void setHideable(boolean hideable) {
            this.hideable = hideable;
        }

        boolean isCloseOnTouchOutside() {
            if (!attrsLoaded) {
                // Read once from the theme and cached; a missing attribute counts as true.
                TypedArray a = getContext().obtainStyledAttributes(new int[]{
                        android.R.attr.windowCloseOnTouchOutside});
                closeOnTouchOutside = a.getBoolean(0, true);
                a.recycle();
                attrsLoaded = true;
            }
            return closeOnTouchOutside;
        }

        @Override
        protected void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            Window window = getWindow();

            if (window != null) {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                    // On API 21 and later the window draws its own system-bar backgrounds instead
                    // of a translucent status bar.
                    window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
                    window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
                }
                // The window fills the screen, and the sheet is placed inside the coordinator.
                window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT,
                        ViewGroup.LayoutParams.MATCH_PARENT);
            }
        }

        @Override
        protected void onStart() {
            super.onStart();
            // A sheet left hidden by an earlier cancel is brought back collapsed when the dialog
            // starts again.
            if (behavior != null && behavior.getState() == BottomSheetBehavior.STATE_HIDDEN) {
                behavior.setState(BottomSheetBehavior.STATE_COLLAPSED);
            }
        }

        @Override
        public void setCancelable(boolean cancelable) {
            super.setCancelable(cancelable);
            // Updates behavior hideability only on a real change and only once the behavior
            // exists.
            if (this.cancelable != cancelable) {
                this.cancelable = cancelable;
                if (behavior != null) {
                    behavior.setHideable(cancelable);
                }
            }
        }

        @Override
        public void setCanceledOnTouchOutside(boolean cancel) {
            super.setCanceledOnTouchOutside(cancel);
            // Allowing outside cancel also turns on the cancelable field; it marks the setting as
            // loaded, so the theme value is never read.
            if (cancel && !cancelable) {
                cancelable = true;
            }
            closeOnTouchOutside = cancel;
            attrsLoaded = true;
        }

        @Override
        public void setContentView(@LayoutRes int layoutResId) {
            // Each setContentView overload wraps the content in the sheet container before passing
            // it to the platform.
            super.setContentView(attachContent(layoutResId, null, null));
        }

        @Override
        public void setContentView(View view) {
            super.setContentView(attachContent(0, view, null));
        }

        @Override
        public void setContentView(View view, ViewGroup.LayoutParams params) {
            super.setContentView(attachContent(0, view, params));
        }
    }

    /**
     * Window settings kept between calls. A width, height or gravity of 0 means "take it from the
     * content's layout params", and layoutRes -1 means no explicit layout.
     */
    private static class ParamsWrapper {
        int offsetX;
        int offsetY;
        @StyleRes
        int animation = R.style.PopAnim;
        int gravity = 0;
        int width = 0;
        int height = 0;
        boolean cancelable = true;
        boolean canceledOnTouchOutside = true;
        boolean bottomSheet = false;
        // 沉浸式布局
        boolean immersive;
        // 调整windowSoftInputMode
        boolean adjustResize;
        // 内容区域扩展到状态栏
        boolean statusBarTranslucent;
        // 是否全屏布局
        boolean fullScreen;

        /**
         * Used by updateWindowLayout when it clamps the height.
         */
        boolean extendIntoStatusBar = true;  //是否透明至状态栏
        // 隐藏底部导航栏（如果有的话）
        boolean hideNavigation;
        // 背景蒙版透明度
        float dimAmount = 0.4f;

        /**
         * -1 means unset, so the class-level layout or getLayoutRes is used.
         */
        @LayoutRes
        int layoutRes = -1;
    }
}
