/*
 * Keeps small app-internal flags and counters in the "app_internal_flag" preferences file through
 * SharedPreferencesUtils. The int helpers pass 0 as the default, and the ForVersion variants
 * append the app version to the key so each version keeps its own counter.
 */
package com.prilanor.android.tools.common.helper;

import android.content.Context;

import androidx.annotation.NonNull;

import com.selnelio.tools.AppUtils;
import com.selnelio.tools.SharedPreferencesUtils;

/**
 * 用于获得apk内部的标记，如是否是第一次启动该版本
 */
public class AppInternalFlagHelper {

    public static Object getFlag(Context context, @NonNull String key, Object deft) {
        return SharedPreferencesUtils.getPreferenceFrom(context,
                "app_internal_flag", key, deft);
    }

    public static int getIntFlag(Context context, @NonNull String key) {
        // Casts whatever comes back, so the key must hold an int; 0 is the default passed in for a
        // missing value.
        return (int) getFlag(context, key, 0);
    }

    public static int getIntFlagForVersion(Context context, @NonNull String key) {
        // Example: key "launch" becomes "launch" followed by the version, so after an update the
        // count starts from a fresh key.
        key += AppUtils.getAppVersion(context);
        return getIntFlag(context, key);
    }

    public static void putFlag(Context context, @NonNull String key,
                               Object object) {
        SharedPreferencesUtils.putPreferenceTo(context, "app_internal_flag", key,
                object);
    }

    public static void incrementFlag(Context context, @NonNull String key) {
        // Read and write are two separate steps; the value written is the int read plus one.
        putIntFlag(context, key, getIntFlag(context, key) + 1);
    }

    public static void putIntFlag(Context context, @NonNull String key,
                                  int value) {
        putFlag(context, key, value);
    }

    public static void incrementFlagForVersion(Context context,
                                               @NonNull String key) {
        key += AppUtils.getAppVersion(context);
        incrementFlag(context, key);
    }
}
