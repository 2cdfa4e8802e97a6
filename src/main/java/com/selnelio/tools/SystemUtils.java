package com.selnelio.tools;

import android.app.ActivityManager;
import android.content.Context;
import android.os.Build;

import androidx.annotation.NonNull;

/**
 * The device model, Android version and memory limits.
 */
public final class SystemUtils {

    private SystemUtils() {
    }

    @NonNull
    public static String getDeviceModel() {
        return String.valueOf(Build.MODEL);
    }

    /**
     * The Android release, e.g. "13".
     */
    @NonNull
    public static String getOsVersion() {
        return String.valueOf(Build.VERSION.RELEASE);
    }

    @NonNull
    public static String getSystemVersion() {
        return getOsVersion();
    }

    /**
     * The heap limit of this app in MB.
     */
    public static int getMaxMemory(@NonNull Context context) {
        ActivityManager manager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        return null == manager ? (int) (Runtime.getRuntime().maxMemory() >> 20) : manager.getMemoryClass();
    }

    /**
     * The heap limit in MB with android:largeHeap.
     */
    public static int getLargeHeapMemory(@NonNull Context context) {
        ActivityManager manager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        return null == manager ? (int) (Runtime.getRuntime().maxMemory() >> 20) : manager.getLargeMemoryClass();
    }
}
