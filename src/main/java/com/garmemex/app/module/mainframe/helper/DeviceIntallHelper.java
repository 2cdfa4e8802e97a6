/*
 * Reports this device's push registration id to the server once, and keeps the token the server
 * returns in shared preferences. postInstallInfo reads the id from the push SDK. It stops when the
 * id is empty or when the in-memory AppData flag shows an earlier report succeeded. Otherwise it
 * sends the id through InstallInfoHttpClient, and on success sets that flag and stores the
 * returned token through saveInstalledKey, which getInstalledKey later reads back.
 */
package com.garmemex.app.module.mainframe.helper;

import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.prilanor.android.app.core.AppData;
import com.prilanor.android.app.core.ViewComponent;
import com.prilanor.android.httpcommon.HttpClientBase;
import com.prilanor.android.httpcore.ClientError;
import com.prilanor.android.logcat.Logcat;
import com.selnelio.tools.SharedPreferencesUtils;
import com.garmemex.app.basic.application.CoreApplication;
import com.garmemex.app.core.http.InstallInfoHttpClient;

import third.push.um.UMPush;

public class DeviceIntallHelper {

    /**
     * Returns the stored token, or an empty string when none has been saved.
     */
    public static String getInstalledKey() {
        return SharedPreferencesUtils.getPreference(CoreApplication.getInstance2(), "AP_KEY_INSTALLED", "");
    }

    /**
     * An empty or null key is ignored, so a saved token is not replaced by a blank one.
     */
    public static void saveInstalledKey(String key) {
        if (!TextUtils.isEmpty(key)) {
            SharedPreferencesUtils.putPreference(CoreApplication.getInstance2(), "AP_KEY_INSTALLED", key);
        }
    }

    public static void postInstallInfo(ViewComponent viewComponent) {
        final Logcat logger = Logcat.forTag("DeviceInstallHelper");
        String token = UMPush.getRegistrationId(viewComponent.getAppContext());
        if (!TextUtils.isEmpty(token)) {
            // The flag is set only in onSuccess below, so a report that failed is sent again on
            // the next call.
            if (AppData.getData("AP_KEY_INSTALLED", Boolean.class, false)) {
                logger.error("DeviceInstallHelper", "postInstallInfo...onSuccess...report umeng has reported");
                return;
            }
            new InstallInfoHttpClient(viewComponent)
                    .reportDeviceToken(new HttpClientBase.PojoCallback<String>() {
                        @Override
                        public void onSuccess(@NonNull String resultToken) {
                            logger.error("DeviceInstallHelper", "postInstallInfo...onSuccess..report umeng token token success!");
                            AppData.putData("AP_KEY_INSTALLED", true);
                            DeviceIntallHelper.saveInstalledKey(resultToken);
                        }

                        @Override
                        public boolean onError(ClientError clientError) {
                            // On failure the flag stays unset and the token is not stored; the
                            // error is only logged.
                            logger.error("postInstallInfo...report umeng token  onFail" + clientError);
                            return true;
                        }
                    });
        } else {
            logger.error("postInstallInfo...report umeng token null");
        }
    }


}
