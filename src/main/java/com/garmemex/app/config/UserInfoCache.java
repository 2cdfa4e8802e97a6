/*
 * Stores the login session string and the current user's profile in SharedPreferences, the profile
 * as a fastjson string. Readers and writers share only two hashed keys, so saveUserInfo and
 * getUserInfo must agree on the UserInfoEntity JSON shape.
 */
package com.garmemex.app.config;

import android.content.Context;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.selnelio.tools.SharedPreferencesUtils;
import com.selnelio.tools.security.MD5Utils;
import com.garmemex.app.common.entity.UserInfoEntity;

/**
 * 用户信息缓存
 */
class UserInfoCache {

    private static final String userInfoKey;
    private static final String sessionKey;

    static {
        // sessionKey and userInfoKey are each the MD5 of a fixed label, so the stored entries are
        // not keyed by readable names.
        String sharePrefKey = "SP_KEY_USER_INFO";
        sharePrefKey = MD5Utils.md5(sharePrefKey);
        sharePrefKey = "cache_key_stat_cron";
        sharePrefKey = MD5Utils.md5(sharePrefKey);
        sharePrefKey = "SP_KEY_SESSION";
        sessionKey = MD5Utils.md5(sharePrefKey);
        sharePrefKey = "SP_KEY_USER_INFO";
        userInfoKey = MD5Utils.md5(sharePrefKey);
        sharePrefKey = "SP_KEY_USER_ID";
        sharePrefKey = MD5Utils.md5(sharePrefKey);
    }

    public static void saveSession(Context context, String session) {
        // A null context makes saving a no-op, unlike saveUserInfo, which passes its context
        // straight through.
        if (context == null) return;
        SharedPreferencesUtils.put(context, sessionKey, session);
    }

    public static UserInfoEntity getUserInfo(Context context) {
        // The default is an empty string, so a missing entry and a profile cleared by
        // saveUserInfo(null) both return null here.
        String json = (String) SharedPreferencesUtils.get(context, userInfoKey, (Object) "");
        if (TextUtils.isEmpty(json)) return null;

        try {
            // Malformed or incompatible JSON is swallowed and reported as null, the same as having
            // no stored user.
            return JSON.parseObject(json, UserInfoEntity.class);
        } catch (Exception e) {
            return null;
        }
    }

    public static String getSession(Context context) {
        if (context == null) return "";
        return (String) SharedPreferencesUtils.get(context, sessionKey, (Object) "");
    }

    public static void saveUserInfo(Context context, UserInfoEntity userInfo) {
        // Null clears the profile by storing an empty string rather than removing the key.
        if (userInfo == null) {
            SharedPreferencesUtils.put(context, userInfoKey, "");
            return;
        }
        try {
            SharedPreferencesUtils.put(context, userInfoKey, JSON.toJSONString(userInfo));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
