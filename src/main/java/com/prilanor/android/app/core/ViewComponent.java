/*
 * Defines the contract for activity-level and fragment-level screen components, plus static
 * helpers that the default methods forward to. The posting helpers choose a queue from the
 * component's lifecycle flags. An available component posts straight to its SuperHandler;
 * otherwise work passes through the prepared and visible checks until it lands in the handler's
 * pending queue. Dialog and activity launches are handed to Navigation and return futures.
 * Resource lookups use the ApplicationBase instance, not the component's own context, and child
 * and parent component searches are delegated to Helper.
 */
package com.prilanor.android.app.core;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.Window;

import androidx.annotation.ColorInt;
import androidx.annotation.ColorRes;
import androidx.annotation.DrawableRes;
import androidx.annotation.IdRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.Size;
import androidx.annotation.StringRes;
import androidx.annotation.UiThread;
import androidx.core.content.res.ResourcesCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.ViewModelStoreOwner;

import com.prilanor.android.annotation.DoNotStrip;
import com.prilanor.android.annotation.DoNotStripName;
import com.prilanor.android.data.Future;
import com.prilanor.android.data.KeyValuePair;
import com.prilanor.android.data.Taggable;
import com.prilanor.android.system.ProcessKits;
import com.prilanor.android.view.common.app.SuperToast;
import com.prilanor.android.view.core.layout.LayoutInflaterProvider;

import java.io.Serializable;
import java.util.HashSet;
import java.util.List;
import java.util.Map;

@DoNotStripName
public interface ViewComponent extends ComponentArglize, DialogManager, Taggable<Object, Object>,
        Permissionlize, LifecycleOwner, ViewModelStoreOwner, LayoutInflaterProvider {

    /**
     * When the component is visible, the task goes through postDelay and its availability checks;
     * otherwise it is parked with postPendingDelayed on the component's handler.
     */
    static void postSafeDelay(ViewComponent component, Runnable runnable, int delay) {
        if (component.isVisibleToUser()) {
            component.postDelay(runnable, delay);
        } else {
            component.getHandler().postPendingDelayed(runnable, delay);
        }
    }

    /**
     * A task may sit on the handler or on the view, depending on which post path queued it, so
     * both are cleared; the view step is skipped when there is no view.
     */
    static void removeAllCallbacks(ViewComponent component, Runnable run) {
        component.getHandler().removeCallbacks(run);
        if (component.getView() != null) {
            component.getView().removeCallbacks(run);
        }
    }

    static Future navigateToDialog(ViewComponent component, DialogBase dialog, Map arguments) {
        return Navigation.showDialogInstance(dialog, arguments);
    }

    static Future navigateToComponent(ViewComponent component, Class type, Map arguments) {
        return Navigation.showDialog(component,  type, arguments);
    }

    /**
     * Resolves the string from application resources first, then hands the text to the String
     * overload of showForceLoading.
     */
    static void showForceLoadingRes(ViewComponent component, int resId) {
        component.showForceLoading(component.getAppString(resId));
    }

    static Future navigateToDialogFragment(ViewComponent component, DialogFragmentBase dialog,
                                    String tag, Map arguments) {
        return Navigation.showDialogFragmentInstance(component, dialog, tag, arguments);
    }

    static Future navigateToComponentTagged(ViewComponent component, Class type ,String tag, Map arguments) {
        return Navigation.showDialogFragment(component,  type, tag, arguments);
    }

    static void showCenterToast(ViewComponent component, String msg) {
        SuperToast.showText(component.getAppContext(), Gravity.CENTER, msg);
    }

    static void postWhenVisible(ViewComponent component, Runnable runnable) {
        component.postVisible(runnable);
    }

    /**
     * The callback serves as its own key, so getCallback or removeCallback must be given the same
     * instance to reach it again.
     */
    static void registerCallback(ViewComponent component, ComponentCallback callback) {
        component.addCallback(callback, callback);
    }

    static ComponentFuture dispatchActivityFuture(ViewComponent component, Intent intent, Bundle options) {
        return Navigation.startComponent(component, intent, options);
    }

    static ComponentFuture dispatchActivityByClass(ViewComponent component,
                                                    Class type, Bundle options) {
        return Navigation.startActivity(component, type, options);
    }

    static ComponentFuture dispatchActivityWithPairs(ViewComponent component,
                                                    Class type, Bundle options,
                                                    KeyValuePair... pairs) {
        return Navigation.startActivityFromComponent(component, type, options, pairs);
    }

    /**
     * 寻找 type 组件
     * @param type 组件类型
     * @return 返回找到的 type 组件，未找到返回null
     */
    @SuppressWarnings("unchecked")
    static  ViewComponent findComponentOfType(ViewComponent component,
                                               Class type, boolean findParentTopDown) {
        // The component itself is checked first, so a component of the requested type returns
        // itself without any search.
        if (type.isInstance(component)) {
            return component;
        }
        else if (component.isAttached()){
            // One visited set is shared by the child search and by the parent search that may
            // follow it.
            HashSet<Object> visited = new HashSet<>();
            ViewComponent childComponent = Helper.findChildComponent(visited, component, type);
            // Parents are searched only when the caller asks and no child matched, so a child
            // match always wins over a parent match.
            if (findParentTopDown && childComponent == null) {
                return Helper.findParentComponent(visited, component, type);
            }

            return childComponent;
        }
        // A detached component that is not itself of the requested type yields null.
        return null;
    }

    @ColorInt
    static int loadAppColor(ViewComponent component, @ColorRes int resId) {
        // Passing a null theme resolves the color without applying any theme attributes.
        return ResourcesCompat.getColor(component.getAppContext().getResources(), resId, null);
    }

    @DoNotStrip
    static Context getGlobalContext(ViewComponent component) {
        // Every component receives the same ApplicationBase instance, so the string, color and
        // drawable helpers all read application resources.
        return ApplicationBase.getInstance();
    }

    static Drawable loadAppDrawable(ViewComponent component, @DrawableRes int resId) {
        return ResourcesCompat.getDrawable(component.getAppContext().getResources(), resId, null);
    }

    static String loadAppString(ViewComponent component, @StringRes int resId) {
        return component.getAppContext().getResources().getString(resId);
    }

    static String loadAppStringFormat(ViewComponent component, @StringRes int resId,
                                       Object... formats) {
        return component.getAppContext().getResources().getString(resId, formats);
    }

    static ViewComponent findRootComponent(ViewComponent component) {
        return Helper.findModuleComponent(component);
    }

    static Window getActivityWindow(ViewComponent component) { return component.getTheActivity().getWindow(); }

    static boolean isFragmentInstance(ViewComponent component) { return component instanceof Fragment; }

    /**
     * Anything that is not a Fragment counts as activity-level, and isModule reports exactly this.
     */
    static boolean isActivityComponent(ViewComponent component) { return !component.isFragment(); }

    /**
     * Example: for a component that is neither available, prepared nor visible, post comes here,
     * then goes to postPrepared, then postVisible, and finally to the handler's postPending queue.
     */
    static void postWhenAvailable(ViewComponent component, Runnable runnable) {
        if (component.isAvailable()) {
            component.getHandler().post(runnable);
        } else {
            component.postPrepared(runnable);
        }
    }

    /**
     * Uses a zero delay through postAnimationDelay, so the task is dropped when getView returns
     * null.
     */
    static void postAnimationNow(ViewComponent component, Runnable runnable) {
        component.postAnimationDelay(runnable, 0);
    }

    static void postViewAnimationDelay(ViewComponent component, Runnable runnable, long delay) {
        // Without a view nothing is queued and the task never runs.
        if (component.getView() != null) {
            component.getView().postOnAnimationDelayed(runnable, delay);
        }
    }

    /**
     * An available component posts straight to the handler with the delay; otherwise
     * postPreparedDelay chooses the queue.
     */
    static void postAvailableDelay(ViewComponent component, Runnable runnable, int delay) {
        if (component.isAvailable()) {
            component.getHandler().postDelayed(runnable, delay);
        } else {
            component.postPreparedDelay(runnable, delay);
        }
    }

    static void postDelayVisible(ViewComponent component, Runnable runnable, int delay) {
        // The visibility check is wrapped inside the delayed task, so it is made when the delay
        // expires, not when this method is called.
        component.postDelay(()-> postWhenVisible(component, runnable), delay);
    }

    static void runOnDestroy(ViewComponent component, Runnable runnable) {
        // If the component is already destroyed, nothing is registered and the task never runs.
        if (!component.isDestroyed()) {
            // Registered through the one-argument addCallback, so this anonymous callback is also
            // its own key.
            component.addCallback(new ComponentCallback() {
                @Override
                public void onWindowFocusChanged(boolean hasFocus) {
                    super.onWindowFocusChanged(hasFocus);
                    // Detaching happens before the task runs, and both happen on a window focus
                    // change, whatever value hasFocus has.
                    detachComponent();
                    runnable.run();
                }
            });
        }
    }

    static void postWhenPrepared(ViewComponent component, Runnable runnable) {
        // A prepared component goes through postUI; otherwise postVisible takes the task and
        // checks visibility at the moment of the call.
        if (component.isPrepared()) {
            component.postUI(runnable);
        } else {
            component.postVisible(runnable);
        }
    }

    static void postPreparedOrVisibleDelay(ViewComponent component, Runnable runnable, int delay) {
        // A prepared component uses postDelay; the rest go to postVisibleDelay, which checks
        // visibility only after the delay.
        if (component.isPrepared()) {
            component.postDelay(runnable, delay);
        } else {
            component.postVisibleDelay(runnable, delay);
        }

    }

    static void postOnUiThreadSafe(ViewComponent component, Runnable runnable) {
        // On the main thread, an available component runs the task immediately instead of queueing
        // it, so it has finished before postUI returns.
        if (component.isAvailable()) {
            if (ProcessKits.isMainThread()) {
                runnable.run();
            } else {
                component.getHandler().post(runnable);
            }
        } else {
            // Unavailable components are routed through postPrepared.
            component.postPrepared(runnable);
        }
    }

    static void postToView(ViewComponent component, Runnable runnable) {
        // With no view the task is dropped; unlike post, nothing is kept pending.
        if (component.getView() != null) {
            component.getView().post(runnable);
        }
    }

    static void postToViewDelay(ViewComponent component, Runnable runnable, int delay) {
        if (component.getView() != null) {
            component.getView().postDelayed(runnable, delay);
        }
    }

    static void postVisibleUiOrHandler(ViewComponent component, Runnable runnable) {
        // A visible component takes the postUI path; the rest park the task with the handler's
        // postPending.
        if (component.isVisibleToUser()) {
            component.postUI(runnable);
        } else {
            component.getHandler().postPending(runnable);
        }
    }

    List<FragmentBase> getChildren();
    /**
     * 附加一个视图绑定回调
     *
     * @param callback 回调
     */
    void addCallback(@NonNull Object key, ComponentCallback callback);

    default void addCallback(@NonNull ComponentCallback callback) {
        registerCallback(this, callback);
    }

    ComponentCallback getCallback(@NonNull Object key);

    void removeCallback(Object key);

    default void showToast(String msg) {
        showCenterToast(this, msg);
    }

    /**
     * 强制loading
     *
     * @param msgResId 弹出loading的消息
     */
    default void showForceLoading(int msgResId) {
        showForceLoadingRes(this, msgResId);
    }

    /**
     * 强制loading
     *
     * @param msg 弹出loading的消息
     */
    void showForceLoading(String msg);

    /**
     * 弹出loading
     *
     * @param msg 弹出loading的消息
     */
    void showLoading(String msg);

    /**
     * 隐藏loading
     */
    void hideLoading();

    default Drawable getAppDrawable(@DrawableRes int resId) {
        return loadAppDrawable(this, resId);
    }

    /**
     * Annotated to hold exactly three color ints.
     */
    @ColorInt
    @Size(3)
    int[] getColors();

    /**
     * With these defaults, isModule and isFragment always give opposite answers.
     */
    default boolean isModule() {
        return isActivityComponent(this);
    }

    default boolean isFragment() {
        return isFragmentInstance(this);
    }

    default ViewComponent getModule() {
        return findRootComponent(this);
    }

    @ColorInt
    default int getAppColor(@ColorRes int resId) {
        return loadAppColor(this, resId);
    }

    @DoNotStrip
    default Context getAppContext() {
        return getGlobalContext(this);
    }

    default String getAppString(@StringRes int resId) {
        return loadAppString(this, resId);
    }

    default String getAppString(@StringRes int resId, Object... formatArgs) {
        return loadAppStringFormat(this, resId, formatArgs);
    }

    void finish();

    @Deprecated
    boolean finishSelf(@Nullable Serializable result);

    boolean performFinish();

    boolean isDead();

    ActivityBase getTheActivity();

    boolean isAttached();

    Window getWindow();

    void appendFinish(@Nullable Class<? extends ViewComponent> clazz);

    /**
     * 通过跳转,来更改目标界面的执行逻辑
     *
     * @param clazz  类型
     * @param intent 意图
     * @return 是否处理该跳转
     */
    @UiThread
    @Deprecated
    boolean dispatchIntent(boolean finishSelf, @Nullable Class<? extends ViewComponent> clazz, @NonNull Intent intent);

    /**
     * Fragment会触发,Activity不触发
     *
     * @param args 参数
     */
    @UiThread
    void dispatchArguments(@NonNull Map<String, Serializable> args);

    LifecycleState getState();

    /**
     * 该视图绑定生命周期是否可用
     *
     * @return 是否可用
     */
    boolean isAvailable();

    /**
     * 界面是否在active状态
     *
     * @return 是否视图状态处于activeStart
     */
    boolean isPrepared();

    /**
     * 界面是否在windowFocus状态，该状态通常是绘制完成
     *
     * @return 是否可见
     */
    boolean isVisibleToUser();

    /**
     * 是否已经销毁
     *
     * @return 是否销毁
     */
    boolean isDestroyed();

    /**
     * post动画执行(如在Activity destroy of fragment之后调用,不会执行)
     *
     * @param runnable 任务
     */
    default void postAnimation(Runnable runnable) {
        postAnimationNow(this, runnable);
    }

    /**
     * post动画执行(如在Activity destroy of fragment之后调用,不会执行)
     *
     * @param runnable 任务
     * @param delay     延时
     */
    default void postAnimationDelay(Runnable runnable, long delay) {
        postViewAnimationDelay(this, runnable, delay);
    }

    /**
     * 延时执行任务
     *
     * @param runnable 任务
     * @param delay     延时
     */
    default void postDelay(Runnable runnable, int delay) {
        postAvailableDelay(this, runnable, delay);
    }

    /**
     * post任务当前组件视图可用
     *
     * @param runnable 任务
     */
    default void postVisible(Runnable runnable) {
        postVisibleUiOrHandler(this, runnable);
    }

    /**
     * post任务当前组件视图可用
     *
     * @param runnable 任务
     * @param delay     延时
     */
    default void postVisibleDelay(Runnable runnable, int delay) {
        postDelayVisible(this, runnable, delay);
    }

    /**
     * post任务当前组件可用
     *
     * @param runnable 任务
     */
    default void postPrepared(Runnable runnable) {
        postWhenPrepared(this, runnable);
    }

    /**
     * post 任务
     *
     * @param runnable 任务
     * @param delay 延时
     */
    default void postPreparedDelay(Runnable runnable, int delay) {
        postPreparedOrVisibleDelay(this, runnable, delay);
    }

    /**
     * post任务当前组件可用
     *
     * @param runnable 任务
     */
    default void postUI(Runnable runnable) {
        postOnUiThreadSafe(this, runnable);
    }

    /**
     * post任务当前组件可用
     *
     * @param runnable 任务
     */
    default void postView(Runnable runnable) {
        postToView(this, runnable);
    }

    /**
     * Entry point of the posting chain traced at postWhenAvailable.
     */
    default void post(Runnable runnable) {
        postWhenAvailable(this, runnable);
    }

    /**
     * 执行移除
     *
     * @param runnable 任务
     */
    default void removeAction(Runnable runnable) {
        removeAllCallbacks(this, runnable);
    }

    View getView();

    /**
     * 子类需要重写跳转活动
     * @param intent 意图
     */
    default <Ret extends Serializable> ComponentFuture<Ret> dispatchActivity(@NonNull Intent intent, @Nullable Bundle options) {
        // The default forwards to Navigation.startComponent and returns its ComponentFuture; the
        // Javadoc asks subclasses to override it.
        return dispatchActivityFuture(this, intent, options);
    }

    /**
     * 视图动作分发
     *
     * @param target 目标界面
     * @param requestCode 请求码
     */
    void startActivityForResult(Intent target, int requestCode, @Nullable Bundle options);

    /**
     * 视图动作分发
     */
    default <Ret extends Serializable> ComponentFuture<Ret> dispatchActivity(@NonNull Class<? extends ActivityBase> clazz,
                                                                     @Nullable Bundle options) {
        return dispatchActivityByClass(this, clazz, options);
    }

    @SuppressWarnings("unchecked")
    default <Ret extends Serializable> ComponentFuture<Ret> dispatchActivityWithArgs(@NonNull Class<? extends ActivityBase> clazz,
                                            @Nullable Bundle options,
                                            @NonNull KeyValuePair<String, ? extends Serializable>... args) {
        // The unchecked annotation covers the generic KeyValuePair varargs, which are passed
        // through unchanged to Navigation.
        return dispatchActivityWithPairs(this, clazz, options, args);
    }

    /**
     * 设置界面提供者
     *
     * @param viewProvider viewProvider
     */
    void setViewProvider(@NonNull ViewProvider viewProvider);

    /**
     * 寻找控件
     *
     * @param id 控件ID
     * @return 返回内部控件
     */
    @UiThread
    <T extends View> T findViewById(@IdRes int id);

    @SuppressWarnings("unchecked")
    default <C extends ViewComponent> C findComponentByType(Class<C> type, boolean findParentTopDown) {
        // The unchecked cast relies on findComponentOfType returning either an instance of type or
        // null.
        return (C) findComponentOfType(this, type, findParentTopDown);
    }

    FragmentManager getTheFragmentManager();

    ViewComponent getParentComponent();

    /**
     * The posting helpers call getHandler without a null check, so implementations must honour
     * this annotation.
     */
    @NonNull
    SuperHandler getHandler();

    void setResult(int resultCode, Intent data);
}
