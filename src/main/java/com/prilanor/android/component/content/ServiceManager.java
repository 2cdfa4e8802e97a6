/*
 * Starts services from ServiceIntent descriptions and records each Intent it sent, keyed by the
 * service's canonical class name. stopServices uses that record to stop them all in one call. Both
 * methods are synchronized on the class, so the shared static map is never changed by two callers
 * at once.
 */
package com.prilanor.android.component.content;

import android.content.Context;
import android.content.Intent;

import androidx.annotation.NonNull;
import androidx.collection.ArrayMap;

import com.prilanor.android.logcat.Logcat;

@SuppressWarnings("deprecation")
@Deprecated
public final class ServiceManager {
    private static final Logcat logger = Logcat.forClass(ServiceManager.class);
    /**
     * Holds one Intent per service class. Starting the same class again replaces its earlier
     * entry, so one stop call covers it.
     */
    private static final ArrayMap<String, Intent> runningIntents = new ArrayMap<>();

    public synchronized static void stopServices(@NonNull Context context) {
        for(String serviceName : runningIntents.keySet()) {
            context.stopService(runningIntents.get(serviceName));
            logger.i("kill-service: " + serviceName);
        }
        // Cleared only after the loop, so the key set being walked is not changed during
        // iteration. The next start then begins from an empty record.
        runningIntents.clear();
    }

    @SuppressWarnings("ponits")
    public synchronized static void startServices(@NonNull Context context, @NonNull ServiceIntent... services) {
        for (ServiceIntent si : services) {
            Intent intent = new Intent();
            intent.setClass(context, si.serviceClass);
            for (String key : si.extras.keySet()) {
                intent.putExtra(key, si.extras.get(key));
            }
            // Started through the application context, not the caller's, before the Intent is
            // recorded for a later stop.
            context.getApplicationContext().startService(intent);
            runningIntents.put(si.serviceClass.getCanonicalName(), intent);
            logger.i("start-service: " + si.serviceClass.getCanonicalName());
        }
    }
}
