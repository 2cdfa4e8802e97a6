package stats

import com.prilanor.android.module.api.AppAPI

/**
 * Sends the key as a plain event through [AppAPI.postEvent], without a value.
 */
fun AppAPI.trackEvent(key: String) = postEvent(key, null)
