/*
 * Saves the last mobile phone number to shared preferences and reads it back, under one fixed key
 * and with the application instance as context.
 */
package com.garmemex.app.module.loginregist.helper;

import android.text.TextUtils;

import com.selnelio.tools.SharedPreferencesUtils;
import com.garmemex.app.basic.application.CoreApplication;

public class LoginStateInfoHelper extends SharedPreferencesUtils {

    public static void saveMobilePhone(String mobilePhone) {
        // Null or empty numbers are skipped, so an earlier saved value survives.
        if (TextUtils.isEmpty(mobilePhone)) {
            return;
        }

        putPreference(CoreApplication.getInstance(), "sp_key_user_mobile_phone", mobilePhone);
    }

    public static String getLastPhone() {
        // Returns an empty string when nothing has been saved yet.
        return getPreference(CoreApplication.getInstance(), "sp_key_user_mobile_phone", "");
    }
}
