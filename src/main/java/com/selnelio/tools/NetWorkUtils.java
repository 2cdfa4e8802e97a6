package com.selnelio.tools;

import android.app.ActivityManager;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.util.List;

/**
 * The state of the device's network, from ConnectivityManager.
 */
public final class NetWorkUtils {

    private NetWorkUtils() {
    }

    @Nullable
    private static NetworkInfo activeNetwork(@Nullable Context context) {
        if (null == context) {
            return null;
        }
        ConnectivityManager manager = (ConnectivityManager) context.getApplicationContext()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        return null == manager ? null : manager.getActiveNetworkInfo();
    }

    public static boolean isNetworkAvailable(@Nullable Context context) {
        NetworkInfo info = activeNetwork(context);
        return null != info && info.isConnected();
    }

    public static boolean isNetworkConnected(@Nullable Context context) {
        return isNetworkAvailable(context);
    }

    public static boolean isConnected(@Nullable Context context) {
        return isNetworkAvailable(context);
    }

    public static boolean hasNetwork(@Nullable Context context) {
        return isNetworkAvailable(context);
    }

    /**
     * NONE without a network, WIFI on Wi-Fi or ethernet, ISP on a mobile network, UNAVAILABLE
     * while the network is not connected.
     */
    @NonNull
    public static NetworkState getNetworkState(@Nullable Context context) {
        NetworkInfo info = activeNetwork(context);
        if (null == info) {
            return NetworkState.NONE;
        }
        if (!info.isConnected()) {
            return NetworkState.UNAVAILABLE;
        }
        int type = info.getType();
        if (type == ConnectivityManager.TYPE_WIFI || type == ConnectivityManager.TYPE_ETHERNET) {
            return NetworkState.WIFI;
        }
        return NetworkState.ISP;
    }

    /**
     * True when a process of this app runs in the foreground.
     */
    public static boolean isAppForeground(@Nullable Context context) {
        if (null == context) {
            return false;
        }
        ActivityManager manager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningAppProcessInfo> processes = null == manager ? null : manager.getRunningAppProcesses();
        if (null == processes) {
            return false;
        }
        String packageName = context.getPackageName();
        for (ActivityManager.RunningAppProcessInfo process : processes) {
            if (process.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND
                    && process.processName.startsWith(packageName)) {
                return true;
            }
        }
        return false;
    }
}
