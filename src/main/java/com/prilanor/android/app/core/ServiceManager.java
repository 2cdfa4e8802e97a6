/*
 * Starts services from the application context and remembers each launched Intent so
 * stopAllServices can stop them all; both static methods share the class lock.
 */
package com.prilanor.android.app.core;

import android.content.Context;
import android.content.Intent;

import androidx.annotation.NonNull;
import androidx.annotation.UiThread;

import com.prilanor.android.logcat.Logcat;

import java.util.HashMap;
import java.util.Map;

public final class ServiceManager {
    private final static Logcat logger = Logcat.forClass(ServiceManager.class);
    /**
     * Keyed by canonical class name, so starting a class again replaces its remembered Intent and
     * stopAllServices stops it once.
     */
    private final static Map<String, Intent> intents = new HashMap<>();

    /**
     * @param context 上下文
     */
    public synchronized static void stopAllServices(@NonNull Context context) {
        for (String key : intents.keySet()) {
            try {
                context.stopService(intents.get(key));
                logger.info("kill-service: " + key);
            } catch (Exception e) {
                logger.error(e);
            }
        }
        // Cleared even when some stops failed, so those services are no longer tracked.
        intents.clear();
    }

    /**
     * @param context       上下文
     * @param intentRecover 服务被回收后是否重启
     * @param intents       待启动服务
     */
    @UiThread
    public synchronized static void startServices(@NonNull Context context, boolean intentRecover, @NonNull ServiceIntent... intents) {
        for (ServiceIntent intent : intents) {
            Intent realIntent = new Intent();
            realIntent.setClass(context, intent.serviceClass);
            // Read by ServiceBase.onStartCommand; false makes the service non-sticky.
            realIntent.putExtra("start_sticker", intentRecover);
            for (String key : intent.extras.keySet()) {
                realIntent.putExtra(key, intent.extras.get(key));
            }
            try {
                context.getApplicationContext().startService(realIntent);
                // Remembered only after startService returns, so a launch that throws is not
                // tracked.
                ServiceManager.intents.put(intent.serviceClass.getCanonicalName(), realIntent);
                logger.info("start-service: " + intent.serviceClass.getCanonicalName());
            } catch (Exception e) {
                logger.error(e);
            }
        }
    }
}
