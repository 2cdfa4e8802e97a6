package tracker

import com.prilanor.android.module.api.AppAPI

/**
 * Sends the key as a plain event through [AppAPI.postEvent], without a value.
 */
fun AppAPI.reportEvent(key: String) = postEvent(key, null)
