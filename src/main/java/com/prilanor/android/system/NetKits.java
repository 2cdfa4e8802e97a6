package com.prilanor.android.system;

import android.content.Context;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.selnelio.tools.NetWorkUtils;

/**
 * The device's network state (over com.selnelio.tools.NetWorkUtils).
 */
public final class NetKits {

    private NetKits() {
    }

    public static boolean isNetworkAvailable(@Nullable Context context) {
        return NetWorkUtils.isNetworkAvailable(context);
    }

    @NonNull
    public static NetState getNetState(@Nullable Context context) {
        return NetState.of(NetWorkUtils.getNetworkState(context));
    }

    /**
     * "wifi", "mobile" or "none".
     */
    @NonNull
    public static String getNetworkType(@Nullable Context context) {
        switch (getNetState(context)) {
            case WIFI:
                return "wifi";
            case ISP:
            case TERRIBLE:
                return "mobile";
            default:
                return "none";
        }
    }
}
