/*
 * Keeps the mobile-network flag in a boolean-delegated store and copies an older SharedPreferences
 * value of the same key into it.
 */
package com.prilanor.android.module.common.data.cache

import android.content.Context
import com.prilanor.android.store.booleanDelegate
import com.selnelio.tools.SharedPreferencesUtils

object NetStateCache {
    var isAllowUseMobileNet: Boolean by booleanDelegate("use_mobile_network", false)

    fun migrateOldCache(context: Context) {
        val oldCache: Boolean = SharedPreferencesUtils.getPreference(
            context,
            "use_mobile_network",
            false
        )
        // Only a true old value is copied, so migration never clears an enabled flag.
        if (oldCache) {
            isAllowUseMobileNet = true
        }
    }

}
