/*
 * Static helpers that show a message through SuperToast, choosing a context when none is given.
 * The resource-id overload prefers the current or top activity and falls back to the application;
 * the string overload always uses the application. Every overload ends in the four-argument
 * method, which drops the call when the context is null.
 */
package com.prilanor.android.basic.util;

import android.content.Context;
import androidx.annotation.Nullable;
import androidx.annotation.StringRes;

import com.prilanor.android.basic.base.ApplicationBase;
import com.prilanor.android.basic.lifecyle.SuperLifecycleApplication;
import com.prilanor.android.ui.custom.SuperToast;
import com.selnelio.basic.R;

public class AppToastUtils {
    public static void showToast(@StringRes int resId) {
        // When no activity is available, the application context is used, so the string resource
        // can still be resolved.
        showToast(SuperLifecycleApplication.getCurrentOrTopActivity() == null ?
                SuperLifecycleApplication.getApplication() : SuperLifecycleApplication.getCurrentOrTopActivity(), resId);
    }

    public static void showToast(@Nullable Context context, @StringRes int resId) {
        if (context == null) {
            return;
        }
        showToast(context, context.getString(resId));
    }

    public static void showToast(String msg) {
        showToast(SuperLifecycleApplication.getApplication(), msg);
    }

    public static void showToast(@Nullable Context context, String msg) {
        // Defaults are duration 2000 and delay 0, passed unchanged to SuperToast.
        showToast(context, msg, 2000, 0L);
    }

    public static void showToast(@Nullable Context context, String msg, int duration, long delay) {
        if (context == null) {
            return;
        }
        SuperToast.showMessage(context, msg, duration, delay);
    }

    public static void showNetworkUnavailableToast() {
        showToast(ApplicationBase.resolveString(R.string.prompt_network_unavailable));
    }
}
