/*
 * Saves and reads the cloud album notification text in shared preferences under one fixed key;
 * reading returns the empty default when nothing was stored.
 */
package com.garmemex.app.module.cloudalbum.common.helper

import android.content.Context
import com.selnelio.tools.SharedPreferencesUtils

fun saveNotificationContent(context: Context, content: String) {
    SharedPreferencesUtils.put(
        context,
        "sp_key_cloud_album_notification_content",
        content
    )
}

fun getNotificationContent(context: Context): String {
    return SharedPreferencesUtils.get(
        context,
        "sp_key_cloud_album_notification_content",
        ""
    ) as String
}
