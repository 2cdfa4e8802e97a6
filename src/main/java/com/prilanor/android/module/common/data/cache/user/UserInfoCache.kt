/*
 * Stores the user's session key and user info as a fastjson string, each under a key made by
 * MD5Utils.md5 of a fixed name. Loads read SharedPreferencesUtils first and fall back to the
 * delegated properties when that value is empty.
 */
package com.prilanor.android.module.common.data.cache.user

import android.content.Context
import android.text.TextUtils
import com.alibaba.fastjson.JSON
import com.prilanor.android.module.common.data.entity.UserInfoEntity
import com.prilanor.android.store.stringDelegate
import com.selnelio.tools.SharedPreferencesUtils
import com.selnelio.tools.security.MD5Utils

object UserInfoCache {

    /**
     * The same hash is the key for both the delegate and SharedPreferencesUtils.
     */
    private val sessionKeyHash: String = MD5Utils.md5("SP_KEY_SESSION")

    private val userInfoKeyHash: String = MD5Utils.md5("SP_KEY_USER_INFO")

    var userSessionKey: String by stringDelegate(sessionKeyHash, "")

    var userInfoJson: String by stringDelegate(userInfoKeyHash, "")

    /**
     * 保存用户的Session key
     */
    @Deprecated("仅为兼容旧版本API", ReplaceWith("this.userSessionKey = userSessionKey"))
    @JvmStatic
    fun saveUserSessionKey(context: Context?, sessionKey: String?) {
        // With a null context nothing is written, not even userSessionKey.
        if (context == null) return
        // A null key becomes an empty string here, while the raw nullable value is passed to
        // SharedPreferencesUtils below.
        userSessionKey = sessionKey ?: ""
        SharedPreferencesUtils.putPreference(context, sessionKeyHash, sessionKey)
    }

    /**
     * 读取用户的Session key，本地偏好中为空时使用缓存值
     */
    @Deprecated("仅为兼容旧版本API", ReplaceWith("UserInfoCache.userSessionKey"))
    @JvmStatic
    fun loadUserSessionKey(context: Context?): String {
        val sessionKey: String = context?.let {
            SharedPreferencesUtils.getPreference(it, sessionKeyHash, "") as String
        } ?: ""
        // An empty stored value, or a null context, falls back to userSessionKey.
        return sessionKey.ifEmpty { userSessionKey }
    }

    @JvmStatic
    fun loadUserInfo(context: Context?): UserInfoEntity? {
        // A non-empty stored value wins over userInfoJson; the nullable context is passed through
        // as is.
        var strJson: String = SharedPreferencesUtils.getPreference(context, userInfoKeyHash, "")
        if (strJson.isEmpty()) {
            strJson = userInfoJson
        }
        // Returns null when both sources are empty, and also when parsing fails.
        return if (TextUtils.isEmpty(strJson)) null else parseUserInfo(strJson)
    }

    private fun parseUserInfo(userInfoJson: String): UserInfoEntity? {
        var userInfoEntity: UserInfoEntity? = null
        try {
            userInfoEntity = JSON.parseObject(userInfoJson, UserInfoEntity::class.java)
        } catch (e: java.lang.Exception) {
            // 吃掉异常
        }
        return userInfoEntity
    }

    @Deprecated("旧版本API，仅留作兼容旧版本方案", ReplaceWith("saveUserCache(user)", "com.prilanor.android.module.common.data.cache.user.UserInfoCache.saveUserCache"))
    @JvmStatic
    fun saveUserInfoLegacy(context: Context?, userInfo: UserInfoEntity?) {
        // The context argument is ignored.
        saveUserCache(userInfo)
    }

    /**
     * 传空时清除缓存的用户信息
     */
    @JvmStatic
    fun saveUserCache(userInfo: UserInfoEntity?) {
        // Null clears userInfoJson, leaving any value under the same key in SharedPreferencesUtils
        // for loadUserInfo.
        if (null == userInfo) {
            userInfoJson = ""
            return
        }
        try {
            val json: String = JSON.toJSONString(userInfo)
            userInfoJson = json
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }
}
