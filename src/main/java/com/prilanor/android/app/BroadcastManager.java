/*
 * Keeps one manager per process that registers two built-in receivers on the Application context:
 * one for connectivity broadcasts and one for the close-system-dialogs action. It passes their
 * state changes to registered callbacks. Each Event constant caches the last known state in its
 * available flag. The receivers and an activity lifecycle callback flip that flag and call
 * dispatch only when it changes. The built-in receivers, their callback lists and the event flags
 * are static, so every caller shares them; custom receivers added with registerReceiver must be
 * paired with unregisterReceiver.
 */
package com.prilanor.android.app;

import android.annotation.SuppressLint;
import android.app.Application;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;

import androidx.annotation.NonNull;
import androidx.annotation.UiThread;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.prilanor.android.app.core.ActivityBase;
import com.prilanor.android.app.core.ActivityCallback;
import com.prilanor.android.app.core.AppStatusMonitor;
import com.prilanor.android.app.core.Navigation;
import com.prilanor.android.system.NetKits;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 广播管理器，全局单例，统一注册网络状态与前后台切换的广播并分发状态变化
 */
public final class BroadcastManager {

    private static BroadcastManager instance;

    private final Application app;

    /**
     * Every receiver registered through registerReceiver, including the two built-in ones;
     * unregisterReceiver removes entries from it.
     */
    private final List<BroadcastReceiver> receivers = new ArrayList<>();

    /**
     * The first call builds the manager, which hooks the lifecycle callback and registers the
     * built-in receivers. Later calls ignore anyContext and return the same object.
     */
    @NonNull
    public static BroadcastManager getInstance(@NonNull Context anyContext) {
        if (null == instance) {
            instance = new BroadcastManager(anyContext);
        }
        return instance;
    }

    private BroadcastManager(@NonNull Context anyContext) {
        new HashMap<>();
        // Held as Application so registrations outlive any single activity; the cast relies on
        // getApplicationContext returning the Application.
        this.app = (Application) anyContext.getApplicationContext();
        // Feeds activity resume and pause into the same AppFocusChange flag and callback list that
        // focusReceiver uses.
        Navigation.addActivityCallback(new ActivityLifecycleCallback());
        // Registers both built-in receivers and seeds each event's flag from the current state, so
        // callbacks run only once a handler sees a different state.
        initAvailability();
    }

    /**
     * Read only by unregisterReceiver: a System-type LocalReceiver is also unregistered from the
     * Application, a Local-type one only leaves the list.
     */
    public enum ReceiverType {
        Local, System
    }

    /**
     * Each constant pairs a broadcast action with a mutable available flag, which is shared across
     * the process and written only by code in this class.
     */
    public enum Event {
        Network(ConnectivityManager.CONNECTIVITY_ACTION), // 网络状态的变化
        AppFocusChange(Intent.ACTION_CLOSE_SYSTEM_DIALOGS); // 当前app在前台or后台


        private final String filter;
        /**
         * For Network, the last result of NetKits.isNetworkAvailable. For AppFocusChange, set true
         * on activity pause and cleared on resume when not foreground, or by the close-dialogs
         * broadcast.
         */
        private boolean available;

        Event(String filter) {
            this.filter = filter;
        }

        public String getFilter() {
            return filter;
        }

        public boolean isAvailable() {
            return available;
        }
    }

    /**
     * Base for the built-in receivers. Its type decides whether unregisterReceiver calls
     * app.unregisterReceiver.
     */
    abstract static class LocalReceiver extends BroadcastReceiver {
        private final ReceiverType type;
        /**
         * Filled by registerCallback and drained by unregisterCallback; for focus, the broadcast
         * path and the lifecycle path both dispatch to this one list.
         */
        private final List<ReceiverCallBack> callbacks = new ArrayList<>();

        LocalReceiver(String filter, ReceiverType type) {
            this.type = type;
        }

        /**
         * Callbacks run in insertion order. The boolean that onReceive returns is ignored, so
         * every callback is called.
         */
        void dispatch(@NonNull Context context, @NonNull Intent intent, Event event) {
            for (ReceiverCallBack callback : callbacks) {
                callback.onReceive(context, intent, event);
            }
        }
    }

    @SuppressLint("MissingPermission")
    private static final LocalReceiver networkReceiver = new LocalReceiver(Event.Network.filter, ReceiverType.System) {
        @Override
        public void onReceive(Context context, Intent intent) {
            boolean v = NetKits.isNetworkAvailable(context);
            // Example: the cached flag is true and a broadcast finds false, so the flag becomes
            // false and callbacks run once; a second broadcast that also finds false does nothing.
            if (v != Event.Network.available) {
                Event.Network.available = v;
                dispatch(context, intent, Event.Network);
            }
        }
    };

    private static final LocalReceiver focusReceiver = new LocalReceiver(Event.AppFocusChange.filter, ReceiverType.System) {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Fires only while the flag is true and then clears it, so a run of close-dialogs
            // broadcasts dispatches once until onActivityPause sets the flag again.
            if (Event.AppFocusChange.available) {
                Event.AppFocusChange.available = false;
                dispatch(context, intent, Event.AppFocusChange);
            }
        }
    };

    @SuppressLint("MissingPermission")
    private void initAvailability() {
        registerReceiver(networkReceiver, new IntentFilter(Event.Network.filter));
        registerReceiver(focusReceiver, new IntentFilter(Event.AppFocusChange.filter));

        // If the app is not in the foreground here, the flag starts false and a pause is the first
        // event that can dispatch focus.
        Event.AppFocusChange.available = AppStatusMonitor.isForeground();
        Event.Network.available = NetKits.isNetworkAvailable(app);
    }

    /**
     * Dispatches with the activity as context and a fresh empty Intent, so callbacks cannot read
     * broadcast extras on this path.
     */
    private static class ActivityLifecycleCallback extends ActivityCallback.Default {
        @Override
        public void onActivityResume(@NonNull ActivityBase activity) {
            if (Event.AppFocusChange.available) {
                // Dispatches only when the flag is still true and AppStatusMonitor no longer
                // reports foreground, clearing the flag first.
                if (!AppStatusMonitor.isForeground()) {
                    Event.AppFocusChange.available = false;
                    focusReceiver.dispatch(activity, new Intent(), Event.AppFocusChange);
                }
            }
        }

        @Override
        public void onActivityPause(@NonNull ActivityBase activity) {
            // Any pause while the flag is false sets it and dispatches; further pauses do nothing
            // until resume or the close-dialogs broadcast clears it.
            if (!Event.AppFocusChange.available) {
                Event.AppFocusChange.available = true;
                focusReceiver.dispatch(activity, new Intent(), Event.AppFocusChange);
            }
        }
    }

    /**
     * 注册BroadcastReceiver
     *
     * @param receiver 待注册的广播接收者
     * @param filter   过滤条件
     */
    public void registerReceiver(BroadcastReceiver receiver, IntentFilter filter) {
        // Registered on the Application context, so it stays live until unregisterReceiver or
        // process death. Registering twice adds two list entries; each removal drops one.
        app.registerReceiver(receiver, filter);
        // Recorded only after the system call returns, so if app.registerReceiver throws, the list
        // is untouched.
        receivers.add(receiver);
    }

    /**
     * 注册事件回调
     *
     * @param event    事件类别
     * @param callback 回调
     */
    public void registerCallback(@NonNull Event event, @NonNull ReceiverCallBack callback) {
        (Event.Network == event ? networkReceiver : focusReceiver).callbacks.add(callback);
    }

    /**
     * 注销事件回调
     */
    public void unregisterCallback(@NonNull ReceiverCallBack callback) {
        // Removed from both lists because the event it was added for is not known.
        // ArrayList.remove drops only the first match, so a callback added twice stays once.
        networkReceiver.callbacks.remove(callback);
        focusReceiver.callbacks.remove(callback);
    }

    /**
     * 发送本地化广播
     */
    public void sendLocalBroadcast(Intent intent) {
        // Goes through LocalBroadcastManager, so only receivers registered with that manager in
        // this process get it, not those added by registerReceiver.
        LocalBroadcastManager.getInstance(app).sendBroadcast(intent);
    }

    /**
     * 注销{@link BroadcastReceiver}
     *
     * @param receiver 待注销的广播接收者
     */
    public void unregisterReceiver(BroadcastReceiver receiver) {
        try {
            // Both built-in receivers are System type, so this branch calls app.unregisterReceiver
            // for them whether or not they are in the list.
            if (receiver instanceof LocalReceiver) {
                if (ReceiverType.System == ((LocalReceiver) receiver).type) {
                    app.unregisterReceiver(receiver);
                }
            } else {
                // Plain receivers go to the system only if registerReceiver recorded them; an
                // unknown receiver is skipped without error.
                if (receivers.contains(receiver)) {
                    // 与registerReceiver一致，注册在Application上
                    app.unregisterReceiver(receiver);
                }
            }
        } catch (Exception e) {
            // Failures such as unregistering a receiver the system no longer holds are printed and
            // swallowed, so callers never see them.
            e.printStackTrace();
        } finally {
            // Runs even after a failure, so one entry for this receiver is dropped in every case.
            receivers.remove(receiver);
        }
    }

    /**
     * Gets the Event so one implementation can serve both callback lists.
     */
    public interface ReceiverCallBack {
        /**
         * 接收系统返回的广播
         *
         * @param context context
         * @param intent  intent
         * @param event   事件类别
         */
        @UiThread
        boolean onReceive(Context context, Intent intent, Event event);
    }
}
