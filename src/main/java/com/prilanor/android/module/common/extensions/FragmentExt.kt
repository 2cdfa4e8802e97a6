/*
 * Reads fragment arguments lazily on first access and caches the result.
 */
package com.prilanor.android.module.common.extensions

import androidx.fragment.app.Fragment

// 取不到参数或类型不符时返回默认值
inline fun <reified T> Fragment.argumentsLazy(key: String, default: T) = lazy {
    // A stored null also yields the default.
    arguments?.get(key) as? T ?: default
}

// 取不到参数或类型不符时返回 null
inline fun <reified T> Fragment.argumentsLazyOrNull(key: String) = lazy {
    arguments?.get(key) as? T
}
