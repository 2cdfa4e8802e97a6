/*
 * Process-wide static registry for ActivityBase screens. It keeps them in a local activity stack,
 * tells registered ActivityCallback listeners about changes, and passes screens to an action
 * manager that runs actions queued for their class. Each add, register or notify call loops over
 * the listeners in the order they were added. launchActivity takes its starting context from the
 * caller, else the current screen, else the Application. exit drops queued actions, calls the
 * subclass's onRelease, then finishes every tracked screen.
 */
package com.prilanor.android.basic.lifecyle;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import androidx.annotation.CallSuper;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.prilanor.android.basic.base.ActionManager;
import com.prilanor.android.basic.base.ActivityBase;
import com.prilanor.android.basic.base.ActivityCallback;
import com.prilanor.android.basic.base.LocalActivityManager;
import com.selnelio.tools.log.Logcat;

import java.util.ArrayList;
import java.util.List;

/**
 *
 *  全局应用
 */

public abstract class SuperLifecycleApplication extends Application {

    protected static final Logcat logger = Logcat.forClass(SuperLifecycleApplication.class);

    /**
     * Set in onCreate. It stays null when another Application subclass runs, and getApplication
     * covers that case.
     */
    protected static SuperLifecycleApplication instance;

    /**
     * Created in onCreate, so getLifeActionManager returns null before that.
     */
    private LifeActionManager lifeActionManager;

    public static SuperLifecycleApplication getInstance() {
        return instance;
    }

    // activity 回调
    // The registry is the process's: the screens of this base register here whichever Application
    // runs (the manifest's is the app core's ApplicationBase, which is not this class).
    private static final List<ActivityCallback> activityCallbacks = new ArrayList<>();

    // 本地activity队列
    private static final LocalActivityManager localActivityManager = new LocalActivityManager();

    // 某个activity栈顶的钩子
    private static final ActionManager actionManager = new ActionManager();

    /**
     * The running Application: this class's instance, else the app core's ApplicationBase.
     */
    public static Application getApplication() {
        return instance != null ? instance : com.prilanor.android.app.core.ApplicationBase.getInstance();
    }

    public static void finishActivity(Class<? extends ActivityBase> clazz) {
        localActivityManager.finishAbove(clazz);
    }

    public static ActivityBase getCurrentOrTopActivity() {
        // Both branches read the stack's top activity, so the result always equals
        // getTopActivity().
        if (getCurrentActivity() == null) return getTopActivity();
        return getCurrentActivity();
    }

    public static ActivityBase getCurrentActivity() {
        return localActivityManager.getTopActivity();
    }

    public static ActivityBase getTopActivity() {
        return localActivityManager.getTopActivity();
    }

    public static void finishActivityForced(Class<? extends ActivityBase> clazz) {
        localActivityManager.finishAboveOrLaunch(clazz, true);
    }

    public static void unregisterActivity(@NonNull ActivityBase activity) {
        // Runs only the exit action for this screen; the listeners get no event here.
        actionManager.runExitAction(activity, true);
    }

    public static boolean hasActivity(Class<? extends ActivityBase> clazz) {
        return localActivityManager.hasActivity(clazz);
    }

    public static void registerActivity(@NonNull ActivityBase activity) {
        // Listeners get onActivityResumed first, then the screen's enter action runs.
        for (ActivityCallback callback : activityCallbacks) {
            callback.onActivityResumed(activity);
        }
        actionManager.runEnterAction(activity, true);
    }

    public static void notifyActivityDestroyed(@NonNull ActivityBase activity) {
        for (ActivityCallback callback : activityCallbacks) {
            // Forwards onActivityStopped to each listener; nothing is removed from the stack here.
            callback.onActivityStopped(activity);
        }
    }

    public static <T extends ActivityBase> List<T> getActivities(Class<? extends ActivityBase> clazz) {
        return localActivityManager.getActivities(clazz);
    }

    public static void notifyActivityStarted(@NonNull ActivityBase activity) {
        for (ActivityCallback callback : activityCallbacks) {
            // Forwards onActivityPaused to each listener.
            callback.onActivityPaused(activity);
        }
    }

    public void runOnActivity(@NonNull Class<? extends ActivityBase> clazz, @NonNull Runnable action) {
        // Only queues the action in the action manager; addActivity and registerActivity call its
        // runEnterAction for each screen.
        actionManager.registerEnterAction(clazz, action);
    }

    public static void addActivity(int taskID, @NonNull ActivityBase activity) {
        // The screen joins the stack under its task id first, then listeners get
        // onActivityCreated, then enter actions run.
        localActivityManager.addActivity(taskID, activity);
        for (ActivityCallback callback : activityCallbacks) {
            callback.onActivityCreated(activity);
        }
        actionManager.runEnterAction(activity, true);
    }

    /**
     * Every callback receives the class that finishActivity returns for this task id.
     */
    public static void removeActivity(int taskID) {
        Class clazz = localActivityManager.finishActivity(taskID);
        for (ActivityCallback callback : activityCallbacks) {
            callback.onActivityRemoved(clazz);
        }
    }

    public void addActivityCallback(@NonNull ActivityCallback activityCallback) {
        // Not deduplicated: adding the same listener twice makes it receive each event twice.
        activityCallbacks.add(activityCallback);
    }

    public static void registerActivities(Class<? extends ActivityBase>... clazz) {
        // Passes the given classes to the stack's finishActivities; it registers nothing.
        localActivityManager.finishActivities(clazz);
    }

    public static void notifyActivityCreated(@NonNull ActivityBase activity) {
        for (ActivityCallback callback : activityCallbacks) {
            callback.onActivityCreated(activity);
        }
    }

    public static boolean launchActivity(@NonNull Class<? extends ActivityBase> clazz) {
        return launchActivity(null, clazz);
    }

    public static boolean launchActivity(@Nullable Context context, @NonNull Intent intent) {
        // Context choice: the given context, else the current screen, else the Application.
        // Example: a null context with no tracked screen starts from getApplication().
        return localActivityManager.startActivity(context == null ? getCurrentActivity() != null ? getCurrentActivity() : getApplication() : context, intent);
    }

    public static boolean launchActivity(@Nullable Context context, @NonNull Class<? extends ActivityBase> cls) {
        // The intent is always built against the Application, whichever context starts it.
        return localActivityManager.startActivity(context == null ? getCurrentActivity() != null ? getCurrentActivity() : getApplication() : context, new Intent(getApplication(), cls));
    }

    public LifeActionManager getLifeActionManager() {
        return lifeActionManager;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // Publishes the instance before creating the life-action manager, which receives this
        // instance.
        instance = this;
        lifeActionManager = LifeActionManager.create(this);
    }

    @CallSuper
    public void exit() {
        logger.error("exit().");
        // Order matters: queued actions go first, then onRelease runs while screens are still
        // open, then every tracked screen is finished.
        actionManager.clearAll();
        onRelease();
        localActivityManager.finishAll();
    }

    /**
     * Called from exit after pending actions are cleared and before any activity is finished.
     */
    protected abstract void onRelease();
}
