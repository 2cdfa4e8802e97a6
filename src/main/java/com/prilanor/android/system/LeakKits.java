/*
 * Drives a leak detector that is referenced only by class name strings at run time, through
 * ReflectType. setupLeakCanary stores the detector's object watcher in a static field and applies
 * a config built from the given flags. watch then forwards objects to that watcher. Calls to watch
 * before a successful setup, or with the library absent, do nothing.
 */
package com.prilanor.android.system;

import com.prilanor.android.annotation.MainProcess;
import com.prilanor.android.data.KeyValuePair;
import com.prilanor.android.data.ReflectType;
import com.prilanor.android.logcat.Logcat;

/**
 * 依赖外部内存检测框架
 */
public class LeakKits {

    /**
     * Set by setupLeakCanary and read by watch; it stays null when setup fails before this
     * assignment.
     */
    private static ReflectType watcher;

    private static Logcat logger = Logcat.forClass(LeakKits.class);

    @MainProcess
    public static void setupLeakCanary(boolean enabled, boolean watchActivities, boolean watchFragments, boolean watchFragmentViews, long watchDurationMillis) {
        try {
            ReflectType appWatcher = ReflectType.fromName("leakcanary.AppWatcher");
            // The watcher is taken from the detector's singleton before the config is built, so a
            // later failure still leaves watch usable.
            ReflectType appWatcherInstance = ReflectType.fromInstance(appWatcher.getStatic("INSTANCE"));
            watcher = (ReflectType) appWatcherInstance.get("getObjectWatcher");
            ReflectType appWatcherConfig = ReflectType.fromName("leakcanary.AppWatcher$Config");
            appWatcherConfig = (ReflectType) appWatcherConfig.newInstance();
            // Each KeyValuePair pairs a primitive parameter type with its value, so the call can
            // be matched to the boolean and long parameters.
            appWatcherConfig.invoke("copy", new KeyValuePair[]{
                    new KeyValuePair(boolean.class, enabled),
                    new KeyValuePair(boolean.class, watchActivities),
                    new KeyValuePair(boolean.class, watchFragments),
                    new KeyValuePair(boolean.class, watchFragmentViews),
                    new KeyValuePair(long.class, watchDurationMillis)});
            appWatcherInstance.invoke("setConfig");
        } catch (Exception e) {
            // Failures, such as the library being absent, are logged at debug level only.
            logger.debug(e);
        }
    }

    public static void watch(Object o) {
        // A null watcher means setup never got that far, and the object is ignored.
        if (watcher != null) {
            try {
                watcher.invoke("watch", new KeyValuePair[]{new KeyValuePair(Object.class, o)});
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
}
