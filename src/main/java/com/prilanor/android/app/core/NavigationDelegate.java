/*
 * Tracks the app's ActivityBase instances and launches view components, turning each launch into a
 * ComponentFuture. It registers itself for Application lifecycle callbacks and, for ActivityBase
 * instances only, forwards each event to the ActivityCallback list and to actionManager, which
 * keeps per-class actions on create, destroy, resume and pause queues. A launch may queue
 * arguments for the target class, starts it through LocalActivityManager, queues a one-shot create
 * action that hooks result listeners onto the target, and completes the future from the caller's
 * onActivityResult. bindActivity and releaseActivity are not framework callbacks; the activity
 * must call them itself.
 */
package com.prilanor.android.app.core;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import androidx.annotation.IntRange;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.prilanor.android.data.DataKits;
import com.prilanor.android.data.DefaultInterface;
import com.prilanor.android.data.KeyValuePair;
import com.prilanor.android.data.ObjectBox;
import com.prilanor.android.logcat.Logcat;

import java.io.Serializable;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

/**
 * 视图容器代理
 */
final class NavigationDelegate extends DefaultInterface.ActivityLifecycleCallback {

    /**
     * Application context used for launches that have no current component, and the object this
     * delegate registers its lifecycle callbacks with.
     */
    private final Application application;
    private final LocalActivityManager activityManager;
    /**
     * Listeners notified in list order; it is a plain ArrayList, so adding a callback from inside
     * one of the notification loops below would throw ConcurrentModificationException.
     */
    private final List<ActivityCallback> callbacks = new ArrayList<>();
    /**
     * Per-class action queues: registerAction fills the create list, postActionWithPairs the
     * destroy list, registerActionOnce the resume list and registerActionLater the pause list.
     */
    private final ActionManager actionManager = new ActionManager();
    private final Logcat logcat = Logcat.forObject(this);

    NavigationDelegate(Application application) {
        this.application = application;
        // From this call on, every Activity in the process passes through the overrides below.
        application.registerActivityLifecycleCallbacks(this);
        this.activityManager = new LocalActivityManager(application);
    }


    /**
     * 启动组件并向目标组件派发参数
     *
     * @param currentComponent 当前组件
     * @param intent           跳转目标
     * @param requestCode      请求码
     * @param options          跳转动画
     * @param extras           待依据参数
     */
    @SafeVarargs
    final <Ret extends Serializable> ComponentFuture<Ret> startComponentWithPairs(@Nullable ViewComponent currentComponent,
                                                                                  @NonNull Intent intent, int requestCode,
                                                                                  @Nullable Bundle options,
                                                                                  @NonNull KeyValuePair<String, ? extends Serializable>... extras) {
        // Arguments are queued only for an explicit target whose class name is set; for an
        // implicit intent the extras are skipped and only the launch happens.
        if (!DataKits.isEmpty(extras) && intent.getComponent() != null &&
                !TextUtils.isEmpty(intent.getComponent().getClassName())) {
            try {
                // asSubclass throws ClassCastException when the target is not a ViewComponent;
                // that and any other failure is logged, and the launch below still runs without
                // the queued arguments.
                Class<? extends ViewComponent> componentClass = Class.forName(intent.getComponent().getClassName()).asSubclass(ViewComponent.class);
                Helper.checkActivityClass(componentClass);
                Helper.checkNotNull(extras);
                // Queued as a single-use destroy action on the target class, which hands the pairs
                // to the component through dispatchArguments when actionManager runs it.
                postActionWithPairs(componentClass, 1, extras);
            } catch (Exception e) {
                logcat.error(e);
            }
        }

        return startComponent(currentComponent, intent, requestCode, options);
    }

    /**
     * 启动组件（视图容器）
     *
     * @param currentComponent 当前组件
     * @param intent           跳转目标
     * @param requestCode      请求码
     * @param options          跳转动画
     */
    private <Ret extends Serializable> ComponentFuture<Ret> startComponent(@Nullable ViewComponent currentComponent,
                                                                           @NonNull Intent intent, int requestCode,
                                                                           @Nullable Bundle options) {
        ComponentFuture.ComponentComplete<Ret> complete = new ComponentFuture.ComponentComplete<>();
        boolean success;
        // With no current component the launch goes through the application context and no result
        // callback is attached further down, so this method itself gives the future no result.
        if (currentComponent == null) {
            success = activityManager.startActivity(application, intent, options);
        } else {
            success = activityManager.startActivityForResult(currentComponent, intent, requestCode, options);
        }

        // A failed start returns an already cancelled future, and no actions or callbacks are
        // registered for it.
        if (!success) {
            complete.cancel();
            return complete.future();
        }

        // Filled by the target's onDestroyView from its "result" argument; if it holds a value
        // when the caller's onActivityResult runs, that value takes precedence over the Intent
        // extra.
        ObjectBox<Ret> resultBox = new ObjectBox<>(null);
        if (intent.getComponent() != null &&
                !TextUtils.isEmpty(intent.getComponent().getClassName())) {
            try {
                Class<? extends ViewComponent> componentClass = Class.forName(intent.getComponent().getClassName())
                        .asSubclass(ViewComponent.class);
                // Only a weak reference is captured, so the queued create action does not by
                // itself keep the completion object alive.
                WeakReference<ComponentFuture.ComponentComplete<Ret>> completeRef = new WeakReference<>(complete);
                // Count 1: the result listeners are attached to a single created component of the
                // target class.
                registerAction(componentClass, component -> attachResultListener(completeRef, resultBox, component), 1);
            } catch (Exception e) {
                logcat.error(e);
            }
        }

        if (currentComponent != null) {
            currentComponent.addCallback(new ComponentCallback() {
                @Override
                public void onActivityResult(int statueCode, int resultCode, Intent data) {
                    super.onActivityResult(statueCode, resultCode, data);
                    detachComponent();
                    Ret ret;
                    // Example: requestCode 7 with a result for code 7 and non-null data yields the
                    // "result" extra, or the boxed value if the target stored one; a result for
                    // code 3, or null data, completes the future with null.
                    if (requestCode == statueCode && data != null) {
                        ret = (Ret) data.getSerializableExtra("result");
                        if (resultBox.unbox() != null) {
                            ret = resultBox.unbox();
                        }
                    } else {
                        ret = null;
                    }
                    complete.onComplete(ret);
                }
            });
        }
        return complete.future();
    }

    /**
     * Takes raw types because the lambda in startComponent passes them untyped; if the completion
     * object was collected or its future has no callback, only the destroy hook below is added.
     */
    private void attachResultListener(WeakReference completeRef, ObjectBox resultBox, ViewComponent component) {
        ComponentFuture.ComponentComplete complete = (ComponentFuture.ComponentComplete) completeRef.get();
        if (complete != null && ((ComponentFuture) complete.future()).getCallback() != null) {
            // Wraps the caller's future callback and attaches it to the target component under the
            // Delegate class key.
            component.addCallback(ComponentCallback.Delegate.class,
                    new ComponentCallback.Delegate(((ComponentFuture) complete.future()).getCallback()));
        }

        component.addCallback(new ComponentCallback() {
            @Override
            public void onDestroyView() {
                detachComponent();
                // Captures the target's "result" argument when its view is torn down; if the box
                // ends up null, onActivityResult keeps the Intent extra.
                resultBox.reset(component.getArgument("result"));
            }
        });
    }

    private static void dispatchPairs(KeyValuePair<String, ? extends Serializable>[] pairs, ViewComponent component) {
        component.dispatchArguments(KeyValuePair.convert2Map(pairs));
    }

    /**
     * 添加事件回调监听
     *
     * @param callback 回调
     */
    final void addActivityCallback(@NonNull ActivityCallback callback) {
        callbacks.add(callback);
    }

    /**
     * 清除待执行动作并关闭所有界面
     */
    final void finishAll() {
        // Pending actions are dropped first, so none stay queued for components opened after this
        // call.
        actionManager.clearAll();
        activityManager.finishAll();
    }

    /**
     * 组件是否存活且可见
     *
     * @param clazz 组件类型
     */
    final boolean isActivityRunning(Class<? extends ActivityBase> clazz) {
        // Same call as isActivityCreated except that the last popToActivity flag is true here.
        return activityManager.popToActivity(clazz, true, false, true);
    }

    /**
     * 关闭指定的视图
     *
     * @param clazz 指定类型
     */
    @SafeVarargs
    final void finishActivities(Class<? extends ActivityBase>... clazz) {
        activityManager.finishActivities(clazz);
    }

    /**
     * 组件是否初始化完毕
     *
     * @param clazz 组件类型
     */
    final boolean isActivityCreated(Class<? extends ActivityBase> clazz) {
        return activityManager.popToActivity(clazz, true, false, false);
    }

    /**
     * 是否已经打开过某视图
     *
     * @param clazz 组件类型
     */
    final boolean containsActivity(Class<? extends ActivityBase> clazz) {
        return activityManager.hasActivity(clazz);
    }

    /**
     * 获取当前活动进程的数量
     */
    final int getActivityCount() {
        return activityManager.getActivityCount();
    }

    final Class<? extends Activity> getTopActivityClass() {
        return activityManager.getRecentDispatchClass();
    }

    final ActivityBase getTopActivity() {
        return activityManager.getVisibleActivity();
    }

    final ActivityBase getBottomActivity() {
        return activityManager.getPreviousActivity();
    }

    final void setDispatcherInterceptor(ActivityDispatcher.DispatcherInterceptor interceptor) {
        activityManager.setInterceptor(interceptor);
    }

    /**
     * Queues on the create list; bindActivity hands each new ActivityBase to dispatchCreate.
     */
    final <Component extends ViewComponent> void registerAction(
            @NonNull Class<? extends ViewComponent> clazz, @NonNull Action<Component> action, @IntRange(from = 1) int count) {
        actionManager.addCreateAction(clazz, action, count);
    }

    /**
     * 向目标组件派发参数
     *
     * @param clazz 目标组件
     * @param all   action执行次数
     * @param pairs 待依据参数
     */
    @SafeVarargs
    final <T extends ViewComponent> void postActionWithPairs(
            @NonNull Class<? extends ViewComponent> clazz, @IntRange(from = 1) int all,
            @NonNull KeyValuePair<String, ? extends Serializable>... pairs) {
        // The lambda captures the pairs array itself, so later changes to its elements show up
        // when the action runs.
        actionManager.addDestroyAction(clazz, component -> dispatchPairs(pairs, component), all);
    }

    final <Component extends ViewComponent> void registerActionOnce(
            @NonNull Class<? extends ViewComponent> clazz, @NonNull Action<Component> action, @IntRange(from = 1) int count) {
        actionManager.addResumeAction(clazz, action, count);
    }

    final <Component extends ViewComponent> void registerActionLater(
            @NonNull Class<? extends ViewComponent> clazz, @NonNull Action<Component> action, @IntRange(from = 1) int count) {
        actionManager.addPauseAction(clazz, action, count);
    }


    /**
     * Left empty; state saving is not forwarded to callbacks.
     */
    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {

    }

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
        // Each lifecycle override ignores activities that are not ActivityBase.
        if (activity instanceof ActivityBase) {
            for (ActivityCallback callback : callbacks) {
                callback.onActivitySaveState((ActivityBase) activity, savedInstanceState);
            }
            // The resume list, filled by registerActionOnce, is run here on creation, after the
            // callbacks.
            actionManager.dispatchResume((ActivityBase) activity);
        }
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
        if (activity instanceof ActivityBase) {
            // Drops the activity from activityManager and reports the class it returns to every
            // callback.
            Class clazz = activityManager.removeActivity((ActivityBase) activity);
            for (ActivityCallback callback : callbacks) {
                callback.onActivityFinish(clazz);
            }
        }
    }


    @Override
    public void onActivityPaused(Activity activity) {
        if (activity instanceof ActivityBase) {
            for (ActivityCallback callback : callbacks) {
                callback.onActivityStart((ActivityBase) activity);
            }
        }
    }

    @Override
    public void onActivityResumed(Activity activity) {
        if (activity instanceof ActivityBase) {
            for (ActivityCallback callback : callbacks) {
                callback.onActivityPause((ActivityBase) activity);
            }
            // The pause list, filled by registerActionLater, is run here on each resume, after the
            // callbacks.
            actionManager.dispatchPause((ActivityBase) activity);
        }
    }

    @Override
    public void onActivityStarted(Activity activity) {
        if (activity instanceof ActivityBase) {
            for (ActivityCallback callback : callbacks) {
                callback.onActivityInit((ActivityBase) activity);
            }
        }
    }

    @Override
    public void onActivityStopped(Activity activity) {
        if (activity instanceof ActivityBase) {
            for (ActivityCallback callback : callbacks) {
                callback.onActivityResume((ActivityBase) activity);
            }
        }
    }

    /**
     * 在Activity生命周期内调用，进行通用组件初始化
     *
     * @param activity 组件自身
     * @param bundle   缓存数据
     */
    void bindActivity(@NonNull Activity activity, @Nullable Bundle bundle) {
        // Only after addActivity does activityManager count and find the activity, so
        // containsActivity, getActivityCount and the other queries miss activities that never call
        // this.
        if (activity instanceof ActivityBase) {
            activityManager.addActivity((ActivityBase) activity);
            // Create actions run after the activity is registered and before the callbacks'
            // onActivityCreate.
            actionManager.dispatchCreate((ViewComponent) activity);
            for (ActivityCallback callback : callbacks) {
                callback.onActivityCreate((ActivityBase) activity, bundle);
            }
        }
    }

    void releaseActivity(Activity activity, Bundle bundle) {
        if (activity instanceof ActivityBase) {
            // Destroy actions, including arguments queued by postActionWithPairs, run before the
            // callbacks are told.
            actionManager.dispatchDestroy((ActivityBase) activity);

            for (ActivityCallback callback : callbacks) {
                callback.onActivityRestore((ActivityBase) activity, bundle);
            }
        }
    }

}
