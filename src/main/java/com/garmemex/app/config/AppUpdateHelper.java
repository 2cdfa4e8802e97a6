/*
 * Decides from the server config whether to show the update dialog. For optional updates it limits
 * how often the prompt appears, using a timestamp kept in shared preferences.
 */
package com.garmemex.app.config;

import android.content.Context;
import android.view.View;

import com.prilanor.android.module.entity.ConfigInfoEntity;
import com.selnelio.tools.AppUtils;
import com.selnelio.tools.InstallUtils;
import com.selnelio.tools.SharedPreferencesUtils;

public class AppUpdateHelper {
    public static void checkUpdate(Context context, ConfigInfoEntity configInfo, View rootContainer) {
        Runnable runnable = () -> showUpdateIfNeeded(context, configInfo);
        // Posting to the view defers the check to that view's message queue; without a view it
        // runs at once on the calling thread.
        if (rootContainer != null) {
            rootContainer.post(runnable);
        } else {
            runnable.run();
        }
    }

    private static void showUpdateIfNeeded(Context context, ConfigInfoEntity configInfo) {
        String localAppVersion = AppUtils.getVersionName(context);
        if (InstallUtils.isVersionLower(localAppVersion, configInfo.min_version_support)) {
            final String SP_KEY_NO_IS_NOFORCE = "SP_KEY_NO_IS_NOFORCE";
            if (!configInfo.isForeVersionUpdate()) {
                long currentUpdateTime = SharedPreferencesUtils.getPreference(context, SP_KEY_NO_IS_NOFORCE, 0L);
                // The window is 24*60*60*100 = 8,640,000 ms: a prompt last stored at time T is
                // skipped until T+8,640,000, and a stored 0 means no prompt is on record.
                if (currentUpdateTime != 0 && (System.currentTimeMillis() - currentUpdateTime) < (24 * 60 * 60 * 100L)) {
                    return;
                }
                SharedPreferencesUtils.putPreference(context, SP_KEY_NO_IS_NOFORCE, System.currentTimeMillis());
            } else {
                // A forced update resets the timestamp to 0, so a later optional prompt is shown
                // without waiting.
                SharedPreferencesUtils.putPreference(context, SP_KEY_NO_IS_NOFORCE, 0L);
            }

            AlertUpdateApp.showUpdateDialog(
                    context,
                    configInfo.min_version_support_text,
                    configInfo.isForeVersionUpdate());
        }
    }

}
