/*
 * Runs one-shot callbacks when a named activity reaches a given lifecycle state. create()
 * registers the manager with the Application, and subscribe() stores a Runnable keyed by activity
 * name and state number. Each lifecycle callback passes its number, 1 to 6, to
 * dispatchSubscribeState. There every matching entry runs and is then dropped, so a callback fires
 * at most once. Saving instance state dispatches nothing.
 */
package com.prilanor.android.basic.lifecyle;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.collection.ArrayMap;

import com.prilanor.android.tools.common.helper.CheckNullHelper;

import java.io.Serializable;
import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class LifeActionManager implements Application.ActivityLifecycleCallbacks {

    /**
     * Keyed by name and state; a second subscribe with an equal key (name compared ignoring case)
     * replaces the earlier Runnable.
     */
    private final Map<SubscribeModule, Runnable> callbacks = new ArrayMap<>();

    private LifeActionManager(Application app) {
        app.registerActivityLifecycleCallbacks(this);
    }

    /**
     * 订阅生命周期事件及对应的回调
     */
    public void subscribe(final String activity, @SubscribeState int event, @NonNull Runnable observer) {
        // Example: subscribe("com.app.MainActivity", 3, r) makes the next resume of that activity
        // run r once; a later resume finds no entry and runs nothing.
        callbacks.put(new SubscribeModule(activity, event), observer);
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
        dispatchSubscribeState(activity, 1);
    }

    @Override
    public void onActivityStarted(Activity activity) {
        dispatchSubscribeState(activity, 2);
    }

    @Override
    public void onActivityResumed(Activity activity) {
        dispatchSubscribeState(activity, 3);
    }

    @Override
    public void onActivityPaused(Activity activity) {
        dispatchSubscribeState(activity, 4);
    }

    @Override
    public void onActivityStopped(Activity activity) {
        dispatchSubscribeState(activity, 5);
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {

    }

    @Override
    public void onActivityDestroyed(Activity activity) {
        dispatchSubscribeState(activity, 6);
    }

    /**
     * 订阅状态: 1~6 依次对应 create、start、resume、pause、stop、destroy
     */
    @Retention(RetentionPolicy.SOURCE)
    @Target({ElementType.METHOD, ElementType.FIELD, ElementType.LOCAL_VARIABLE, ElementType.PARAMETER})
    public @interface SubscribeState {
    }

    synchronized private void dispatchSubscribeState(final Activity activity, @SubscribeState int state) {
        if (CheckNullHelper.isMapEmpty(callbacks)) return;
        if (activity == null) return;
        // Subscriptions must use the canonical class name, since that is the string compared
        // against each key here.
        String activityCn = activity.getClass().getCanonicalName();

        // Matched keys are removed only after the loop, so the key set is not changed while it is
        // being iterated.
        List<SubscribeModule> subscribeModuleList = new ArrayList<>();
        for (SubscribeModule subscribeModule : callbacks.keySet()) {
            if (subscribeModule.equalsActName(activityCn) && subscribeModule.equalsSubscribeState(state)) {
                final Runnable runnable = callbacks.get(subscribeModule);
                if (runnable != null) {
                    runnable.run();
                }
                // The key is queued for removal even when its Runnable is null.
                subscribeModuleList.add(subscribeModule);
            }
        }

        for (int i = 0; i < subscribeModuleList.size(); i++) {
            SubscribeModule module = subscribeModuleList.get(i);
            callbacks.remove(module);
        }

    }

    /**
     * 创建实例并注册到Application的activity生命周期回调
     */
    public static LifeActionManager create(Application app) {
        // Registration happens in the constructor, so each call adds another receiver of the
        // Application's activity callbacks.
        return new LifeActionManager(app);
    }

    /**
     * 订阅模型
     */
    public class SubscribeModule implements Serializable {

        /**
         * 订阅活动名称
         */
        public String actName;
        /**
         * 订阅状态
         */
        public int subscribeState;

        public SubscribeModule(String actName, int subscribeState) {
            this.actName = actName;
            this.subscribeState = subscribeState;
        }

        @Override
        public boolean equals(Object obj) {
            // Any object that is not a SubscribeModule falls back to identity comparison.
            if (obj != null && obj instanceof SubscribeModule) {
                SubscribeModule model = (SubscribeModule) obj;
                return equalsActName(model.actName) && equalsSubscribeState(model.subscribeState);
            }
            return super.equals(obj);
        }

        @Override
        public int hashCode() {
            // Case-insensitively equal names share their length, so this agrees with equals.
            return 31 * (actName == null ? 0 : actName.length()) + subscribeState;
        }

        public boolean equalsActName(String actName) {
            // A null or empty stored name matches nothing, its own name included, so such a module
            // is never equal to itself and dispatch never fires it.
            return !TextUtils.isEmpty(this.actName) && this.actName.equalsIgnoreCase(actName);
        }

        public boolean equalsSubscribeState(int subscribeState) {
            return this.subscribeState == subscribeState;
        }

    }
}
