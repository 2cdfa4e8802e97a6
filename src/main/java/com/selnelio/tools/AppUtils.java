package com.selnelio.tools;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.os.Build;
import android.os.SystemClock;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

/**
 * This app's version, and moving, restarting and checking it.
 */
public final class AppUtils {

    private AppUtils() {
    }

    @Nullable
    private static PackageInfo packageInfo(@NonNull Context context) {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
        } catch (Exception e) {
            return null;
        }
    }

    @NonNull
    public static String getVersionName(@NonNull Context context) {
        PackageInfo info = packageInfo(context);
        return null == info || null == info.versionName ? "" : info.versionName;
    }

    public static int getVersionCode(@NonNull Context context) {
        PackageInfo info = packageInfo(context);
        if (null == info) {
            return 0;
        }
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.P ? (int) info.getLongVersionCode() : info.versionCode;
    }

    public static int getAppVersion(@NonNull Context context) {
        return getVersionCode(context);
    }

    /**
     * Brings the activity's task to the front.
     */
    public static void bringToFront(@Nullable Activity activity) {
        if (null == activity) {
            return;
        }
        ActivityManager manager = (ActivityManager) activity.getSystemService(Context.ACTIVITY_SERVICE);
        if (null != manager) {
            manager.moveTaskToFront(activity.getTaskId(), 0);
        }
    }

    public static boolean isAppForeground(@Nullable Context context) {
        return NetWorkUtils.isAppForeground(context);
    }

    /**
     * Starts the app's launch screen again delayMs from now and ends this process.
     */
    public static void restart(@NonNull Context context, long delayMs) {
        Intent intent = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        if (null == intent) {
            return;
        }
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        PendingIntent pending = PendingIntent.getActivity(context, 0, intent,
                PendingIntent.FLAG_CANCEL_CURRENT | PendingIntent.FLAG_IMMUTABLE);
        AlarmManager alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        if (null != alarmManager) {
            alarmManager.set(AlarmManager.ELAPSED_REALTIME, SystemClock.elapsedRealtime() + delayMs, pending);
        }
        if (context instanceof Activity) {
            ((Activity) context).finishAffinity();
        }
        android.os.Process.killProcess(android.os.Process.myPid());
    }
}
