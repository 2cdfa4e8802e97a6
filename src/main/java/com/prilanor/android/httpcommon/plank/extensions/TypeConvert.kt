/*
 * Cast helpers: safeAs returns null when the cast fails, while typeAs throws instead.
 */
package com.prilanor.android.httpcommon.plank.extensions

internal inline fun <reified T> Any?.safeAs(): T? {
    return this as? T
}

internal inline fun <reified T> Any.typeAs(): T {
    return this as T
}
