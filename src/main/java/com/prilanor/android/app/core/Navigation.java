/*
 * Static entry point for page navigation, backed by one instance that is built when the class
 * loads, from ApplicationBase.getInstance(). Most public methods forward to a NavigationDelegate,
 * which starts activities and components, answers stack queries and runs registered lifecycle
 * callbacks. Its own lifecycle callback records when the home and launch activities are created.
 * While home has not been created, an activity with saved state loses its saved fragment state on
 * creation, and on restore it starts the home activity and finishes itself. @Params fields are
 * filled from arguments on restore and for every ViewComponent fragment that attaches below an
 * activity. setRouter has to run before the first activity is created, because that callback reads
 * the router's home and launch classes.
 */
package com.prilanor.android.app.core;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Bundle;

import androidx.annotation.IntRange;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.prilanor.android.data.DataKits;
import com.prilanor.android.data.Future;
import com.prilanor.android.data.KeyValuePair;
import com.prilanor.android.data.ReflectType;
import com.prilanor.android.logcat.Logcat;

import java.io.Serializable;
import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;
import java.util.Map;

/**
 * 页面导航：Activity出入栈管理、页面跳转与弹窗显示
 */
public class Navigation {
    
    private static final Logcat logger = Logcat.forClass(Navigation.class);

    /**
     * Marks a field to be filled from the component argument with this key; an empty value makes
     * the field's own name the key, as applied in Helper.restoreParams.
     */
    @Retention(RetentionPolicy.RUNTIME)
    @Target(ElementType.FIELD)
    public @interface Params {
        String value() default "";
    }

    /**
     * 最顶层的Activity全局访问入口默认类
     */
    public static abstract class DefaultRouter {

        /**
         * @return 启动页Activity
         */
        public abstract Class<? extends ActivityBase> getLaunchActivity();

        /**
         * @return 应用意外重启后重新启动的主页Activity
         */
        public abstract Class<? extends ActivityBase> getHomeActivity();
    }

    //-------------------------------------------------------------------------------

    static class TransactionImpl implements Transaction {
    
    }

    //-------------------------------------------------------------------------------

    private static final Navigation instance = new Navigation(ApplicationBase.getInstance());;
    
    private final Application application;
    private final NavigationDelegate delegate;

    //-------------------------------------------------------------------------------

    private DefaultRouter router;
    /**
     * Set in onActivityCreate when the created activity is an instance of the home class; while
     * false, created and restored activities with saved state are handled as a restart.
     */
    private boolean mainLaunched;
    private boolean launcherLaunched;
    
    private Navigation(Application application) {
        this.application = application;
        this.delegate = new NavigationDelegate(application);
        this.delegate.addActivityCallback(new ActivityCallback.Default() {
    
            // Home is checked before launch, so a class that matches both sets only mainLaunched.
            @Override
            public void onActivityCreate(@NonNull ActivityBase activity, Bundle savedInstanceState) {
                super.onActivityCreate(activity, savedInstanceState);
                if (Navigation.getMainActivityClass().isInstance(activity)) {
                    mainLaunched = true;
                } else if (Navigation.getLauncherActivityClass().isInstance(activity)){
                    launcherLaunched = true;
                }
                // Registers a recursive attach callback, so @Params fields of fragments below this
                // activity are filled as those fragments attach.
                restoreComponentParams(activity);
    
                if (!mainLaunched) {
                    logger.error("应用由于某种原因意外重启，跳转启动页重新初始化");
                    // With home not yet created, these fragment-manager keys are removed from the
                    // saved bundle, so fragments saved under them are not recreated.
                    if (null != savedInstanceState) {
                        // 清除Fragment的恢复状态
                        savedInstanceState.remove("android:support:fragments");
                        savedInstanceState.remove("android:support:next_request_index");
                        savedInstanceState.remove("android:support:request_indicies");
                        savedInstanceState.remove("android:support:request_fragment_who");
                    }
                }
            }
    
            @Override
            public void onActivityRestore(@NonNull ActivityBase activity, Bundle savedInstanceState) {
                super.onActivityRestore(activity, savedInstanceState);
                // A restored activity seen before home was created starts the home activity
                // without animation, with no origin and request code 0, and then force-finishes
                // itself. Its @Params fields are still filled afterwards.
                if (null != savedInstanceState && !mainLaunched) {
                    Intent intent = new Intent(activity, router.getHomeActivity());
                    intent.setFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
                    Navigation.startComponentForResult(null , intent, 0, null);
                    activity.forceFinish();
                }

                Helper.restoreParams(activity);
            }
    
            @Override
            public void onActivitySaveState(@NonNull ActivityBase activity, Bundle outState) {
                super.onActivitySaveState(activity, outState);
                // Registers the params callback again, under the same hashCode-based key, before
                // state is saved.
                restoreComponentParams(activity);
            }
        });
    }
    
    //-------------------------------------------------------------------------------
    public static void setRouter(DefaultRouter router) {
        // Must run before any activity is created and before getMainActivityClass or
        // getLauncherActivityClass is called, because those read router directly.
        instance.router = router;
    }
    
    /**
     * （可等待结果）显示一个弹窗[非fragment]
     *
     * @param dialog 可携带界面参数
     * @param params 额外携带数据参数
     * @see #showDialog(ViewComponent, Class, Map)
     */
    public static <Ret extends Serializable> Future<Ret> showDialogInstance(@NonNull DialogBase dialog, @Nullable Map<String, Serializable> params) {
        // Params are applied only when non-null, so a dialog keeps any arguments set on it
        // earlier; the returned future is the one from the dialog's own showForResult.
        if (null != params) {
            dialog.setArguments(params);
        }
        return dialog.showForResult();
    }
    
    /**
     * （可等待结果）显示一个弹窗[非fragment]
     *
     * @param owner 拥有者视图组件
     * @param clazz 需要显示的弹窗子类
     * @param params 额外携带数据参数
     * @see #showDialogInstance(DialogBase, Map)
     */
    public static <Ret extends Serializable> Future<Ret> showDialog(@NonNull ViewComponent owner,
                                                                    @NonNull Class<? extends DialogBase> clazz,
                                                                    @Nullable Map<String, Serializable> params) {
        Future.Complete<Ret> complete = new Future.Complete<>();
        DialogBase dialog;
        try {
            // The dialog is built by reflection, with owner passed as the ViewComponent
            // constructor argument. If that fails, the returned future already carries the
            // exception and nothing is shown; otherwise the future is tied through watch to the
            // shown dialog's result.
            dialog = ReflectType.fromClass(clazz).newInstance(new KeyValuePair<>(ViewComponent.class, owner));
        } catch (Exception e) {
            logger.error(e);
            complete.onException(e);
            return complete.future();
        }
        complete.watch(showDialogInstance(dialog, params));
        return complete.future();
    }
    
    /**
     * （可等待结果）显示一个fragment弹窗
     *
     * @see #showDialogFragment(ViewComponent, Class, String, Map)
     */
    public static <Ret extends Serializable> Future<Ret> showDialogFragmentInstance(
            @NonNull ViewComponent related, @NonNull DialogFragmentBase fragment,
            @Nullable String unique, @Nullable Map<String, Serializable> params) {
        if (null != params) {
            fragment.putArguments(params);
        }
        return fragment.showForResult(related, unique);
    }
    
    /**
     * （可等待结果）显示一个fragment弹窗
     *
     * @param owner 拥有者视图组件
     * @param clazz 需要显示的弹窗子类
     * @param params 额外携带数据参数
     * @see #showDialogFragmentInstance(ViewComponent, DialogFragmentBase, String, Map)
     */
    public static <Ret extends Serializable> Future<Ret> showDialogFragment(@NonNull ViewComponent owner,
                                                                            @NonNull Class<? extends DialogFragmentBase> clazz,
                                                                            @Nullable String unique,
                                                                            @Nullable Map<String, Serializable> params) {

        Future.Complete<Ret> complete = new Future.Complete<>();
        DialogFragmentBase fragment;
        try {
            // Follows the same pattern as showDialog, except that the fragment is built with no
            // constructor arguments and unique is passed on to showForResult.
            fragment = ReflectType.fromClass(clazz).newInstance();
        } catch (Exception e) {
            logger.error(e);
            complete.onException(e);
            return complete.future();
        }
        complete.watch(showDialogFragmentInstance(owner, fragment, unique, params));
        return complete.future();
    }
    
    /**
     * 获取主页Activity类
     */
    public static Class<? extends ActivityBase> getMainActivityClass() {
        return instance.router.getHomeActivity();
    }
    
    // ------------------------------------------------------------------------------
    
    /**
     * 监听某一个fragment
     *
     * @param fragment 需要监听的fragment
     * @param action 回调
     * @param sequence 序列号
     */
    public static <Component extends ViewComponent> void observeComponent(@NonNull Class<? extends ViewComponent> fragment,
                                                                           @NonNull Action<Component> action,
                                                                           @IntRange(from = 1L) int sequence) {
        // Hands action to the delegate's registerActionOnce for the component class with the given
        // sequence.
        instance.delegate.registerActionOnce(fragment, action, sequence);
    }
    
    public static <Component extends ViewComponent> void removeComponentObserver(@NonNull Class<? extends ViewComponent> fragment,
                                                                                  @NonNull Action<Component> action,
                                                                                  @IntRange(from = 1L) int sequence){
        // Calls registerActionLater on the delegate with the same arguments that observeComponent
        // passes to registerActionOnce.
        instance.delegate.registerActionLater(fragment, action, sequence);
    }
    
    // ------------------------------------------------------------------------------
    
    /**
     * 检查启动页是否已经初始化完毕
     */
    public static boolean checkLauncher() {
        // If the delegate reports the launcher as contained, the result is whether it has been
        // created; otherwise the launcher is started with no origin, and the result is whether the
        // returned future was not cancelled.
        Class<? extends ActivityBase> launcher = Navigation.getLauncherActivityClass();
        if (hasActivity(launcher)) {
            return isActivityPresent(launcher);
        } else return !Navigation.startActivity(null, launcher, null).isCancelled();
    }

    // ------------------------------------------------------------------------------

    private void restoreComponentParams(ViewComponent owner) {
        // The callback key combines owner's hashCode with "_params". Each ViewComponent fragment
        // that attaches has its @Params fields filled and gets its own callback, so nested
        // fragments at any depth are covered.
        owner.addCallback(owner.hashCode() + "_params", new ComponentCallback() {
            @Override
            public void onFragmentAttached(Fragment fragment) {
                super.onFragmentAttached(fragment);
                if (fragment instanceof ViewComponent) {
                    ViewComponent inner = (ViewComponent) fragment;
                    Helper.restoreParams(inner);
                    restoreComponentParams(inner);
                }
            }
        });
    }

    /**
     * 添加Activity的生命周期回调
     *
     * @param callback Activity的生命周期回调[用于多重监听]
     */
    public static void addActivityCallback(@NonNull ActivityCallback callback) {
        instance.delegate.addActivityCallback(callback);
    }
    
    public static <Ret extends Serializable> ComponentFuture<Ret> startComponentForResult(@Nullable ViewComponent origin, @NonNull Intent intent, int requestCode, @Nullable Bundle transData) {
        return startIntent(origin, intent, requestCode, transData);
    }
    
    public static <Ret extends Serializable> ComponentFuture<Ret> startComponent(@Nullable ViewComponent origin, @NonNull Intent intent, @Nullable Bundle transData) {
        // The request code comes from the class named in the intent's component, and is 0 when
        // that class cannot be resolved to an ActivityBase.
        return startIntent(origin, intent, getRequestCode(Helper.getActivityClass(intent)), transData);
    }
    
    @SafeVarargs
    public static <Ret extends Serializable> ComponentFuture<Ret> startActivity(@Nullable ViewComponent origin, @NonNull Class<? extends ActivityBase> clazz,
                                                                     @Nullable Bundle transData, KeyValuePair<String, ? extends Serializable>... params) {
        // The intent is built from clazz and the key-value params, and the request code is derived
        // from clazz.
        Intent intent = DataKits.wrap2Intent(instance.application, clazz, params);
        return startComponentForResult(origin, intent, getRequestCode(clazz), transData);
    }
    
    /**
     * Package-level lifecycle hooks: onInit binds an activity and its saved state to the delegate,
     * and onPreLoad releases it with the outgoing state bundle.
     */
    static void onInit(Activity activity, Bundle savedInstanceState) {
        // 监听生命周期
        instance.delegate.bindActivity(activity, savedInstanceState);
    }
    
    static void onPreLoad(Activity activity, Bundle outState) {
        instance.delegate.releaseActivity(activity, outState);
    }
    
    @SafeVarargs
    public static <Ret extends Serializable> ComponentFuture<Ret> startIntent(@Nullable ViewComponent origin,
                                                                              @NonNull Intent intent,
                                                                              int requestCode, @Nullable Bundle transData,
                                                                              @NonNull KeyValuePair<String, ? extends Serializable>... params) {
        // Every start method in this class ends here and hands its arguments to the delegate's
        // startComponentWithPairs; origin may be null.
        return instance.delegate.startComponentWithPairs(origin, intent, requestCode, transData, params);
    }
    
    @SafeVarargs
    public static <Ret extends Serializable> ComponentFuture<Ret> startActivityFromComponent(@Nullable ViewComponent origin, @NonNull Class<? extends ActivityBase> to,
                                                                                            @Nullable Bundle transData, @NonNull KeyValuePair<String, ? extends Serializable>... params) {
        // Unlike startActivity, the params are not written into the intent here but passed along
        // to startIntent.
        Intent intent = new Intent(instance.application, to);
        return startIntent(origin, intent, getRequestCode(to), transData, params);
    }
    
    /**
     * 外部强制（某个地方退出整个应用）
     */
    public static void finishAll() {
        instance.delegate.finishAll();
    }
    
    /**
     * containsActivity asks the delegate whether the class is running, isActivityPresent whether
     * it was created, and hasActivity whether it is contained; these are three separate delegate
     * queries.
     */
    public static boolean containsActivity(Class<? extends ActivityBase> activity) {
        return instance.delegate.isActivityRunning(activity);
    }
    
    @SafeVarargs
    public static void finishActivities(Class<? extends ActivityBase>... classes) {
        instance.delegate.finishActivities(classes);
    }
    
    public static boolean isActivityPresent(Class<? extends ActivityBase> activity) {
        return instance.delegate.isActivityCreated(activity);
    }
    
    /**
     * 获取当前活动Activity数量
     */
    public static int getActivityCount() {
        return instance.delegate.getActivityCount();
    }
    
    static Class<? extends Activity> getRecentActivityClass() {
        return instance.delegate.getTopActivityClass();
    }
    
    /**
     * 返回上一个Activity
     *
     * @see #getTopActivity()
     */
    public static ActivityBase getPreviousActivity(){
        // Returns the delegate's top activity, the same call that getTopActivity makes.
        return instance.delegate.getTopActivity();
    }

    /**
     * @see #getPreviousActivity()
     */
    public static ActivityBase getTopActivity(){
        return instance.delegate.getTopActivity();
    }
    
    public static int getRequestCode(Class<? extends ViewComponent> clazz) {
        if (null == clazz) {
            return 0;
        }
        // Maps a class to hashCode % 1000, and null to 0. Java's % keeps the sign of the hash, so
        // codes lie between -999 and 999: a hash of 123456 gives 456, and -12345 gives -345.
        // Different classes can share a code.
        return clazz.hashCode() % 1000;
    }
    
    /**
     * Back to the given activity: the activities above it finish. Nothing starts when it is not
     * in the stack.
     */
    public static boolean backTo(Class<? extends ActivityBase> activity) {
        // The result is isActivityPresent for the class; this method itself finishes nothing and
        // starts nothing.
        return isActivityPresent(activity);
    }

    public static boolean finishToClass(Class<? extends ActivityBase> activity) {
        // Gives the same result as backTo.
        return backTo(activity);
    }

    /**
     * Back to the given activity, started first when it is not in the stack.
     */
    public static boolean navigateTo(Class<? extends ActivityBase> activity) {
        // Returns containsActivity for the class and starts nothing.
        return containsActivity(activity);
    }

    public static boolean isInStack(Class<? extends ActivityBase> activity) {
        // Gives the same result as hasActivity.
        return hasActivity(activity);
    }

    /**
     * @see #getPreviousActivity()
     */
    public static ActivityBase getCurrentActivity() {
        // Resolves through getPreviousActivity to the delegate's top activity.
        return getPreviousActivity();
    }

    /**
     * 判断是否含有指定的Activity
     */
    public static boolean hasActivity(Class<? extends ActivityBase> activity) {
        return instance.delegate.containsActivity(activity);
    }

    //-----------------------------------------------------------------------------------------------------------

    public static Class<? extends ActivityBase> getLauncherActivityClass() {
        // Reads router directly, so setRouter must have been called first.
        return instance.router.getLaunchActivity();
    }

    //-----------------------------------------------------------------------------------------------------------

    public static void setInterceptor(ActivityDispatcher.DispatcherInterceptor interceptor) {
        // Passes the interceptor to the delegate, which applies it to later dispatches.
        instance.delegate.setDispatcherInterceptor(interceptor);
    }
}
