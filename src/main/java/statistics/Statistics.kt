package statistics

import com.prilanor.android.module.api.AppAPI

/**
 * Event reporting over [AppAPI.postEvent]: the key goes out as a plain event, without a value.
 */
fun sendEvent(appAPI: AppAPI, key: String) = appAPI.postEvent(key, null)

fun AppAPI.trackEvent(key: String) = postEvent(key, null)
