package analytics

import com.prilanor.android.module.api.AppAPI

/**
 * Event reporting over [AppAPI.postEvent]: each of these sends the key as a plain event, without a
 * value (the callers name only the event).
 */
fun AppAPI.event(key: String) = postEvent(key, null)

fun AppAPI.onEvent(key: String) = postEvent(key, null)

fun AppAPI.postEvent(key: String) = postEvent(key, null)

fun AppAPI.recordEvent(key: String) = postEvent(key, null)

fun AppAPI.reportEvent(key: String) = postEvent(key, null)

fun sendEvent(appAPI: AppAPI, key: String) = appAPI.postEvent(key, null)
