package com.prilanor.android.app.core;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

/**
 * Counts the activities of this process: created and not yet destroyed (active), started and not
 * yet stopped (foreground). ApplicationBase registers one instance in attachBaseContext.
 */
public class AppStatusMonitor implements Application.ActivityLifecycleCallbacks {

    private static int createdCount;
    private static int startedCount;

    /**
     * @return true while any activity of this process exists
     */
    public static boolean isActive() {
        return createdCount > 0;
    }

    /**
     * @return true while any activity of this process is started
     */
    public static boolean isForeground() {
        return startedCount > 0;
    }

    public static boolean isAppForeground() {
        return isForeground();
    }

    public static boolean isBackground() {
        return !isForeground();
    }

    @Override
    public void onActivityCreated(@NonNull Activity activity, @Nullable Bundle savedInstanceState) {
        createdCount++;
    }

    @Override
    public void onActivityStarted(@NonNull Activity activity) {
        startedCount++;
    }

    @Override
    public void onActivityResumed(@NonNull Activity activity) {
    }

    @Override
    public void onActivityPaused(@NonNull Activity activity) {
    }

    @Override
    public void onActivityStopped(@NonNull Activity activity) {
        startedCount = Math.max(0, startedCount - 1);
    }

    @Override
    public void onActivitySaveInstanceState(@NonNull Activity activity, @NonNull Bundle outState) {
    }

    @Override
    public void onActivityDestroyed(@NonNull Activity activity) {
        createdCount = Math.max(0, createdCount - 1);
    }
}
