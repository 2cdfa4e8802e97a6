@file:JvmName("RetainedViewModelStoreKt")

package com.prilanor.android.module.common.extensions.jetpack

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelInternal
import java.io.Closeable

/**
 * Keeps only the listed keys and clears the rest; a null or empty set clears everything.
 */
fun <VM: ViewModel> RetainedViewModelStore<VM>.retainOnly(retainViewModelKeys: Set<String>?) {
    if (isEmpty()) return

    when {
        retainViewModelKeys.isNullOrEmpty() -> clearAll()
        else -> {
            // Copies the keys first, because clearKey removes from the live key set being walked.
            val keys = keys().toTypedArray()
            val iterator = keys.iterator()
            while (iterator.hasNext()) {
                val key = iterator.next()
                if (key !in retainViewModelKeys) {
                    clearKey(key)
                    (iterator as? MutableIterator<*>)?.remove()
                }
            }
        }
    }
}

/**
 * 在宿主[host]组件中维护一个ViewModel的缓存集合
 */
fun <VM: ViewModel> create(host: ViewModel): RetainedViewModelStore<VM> {
    val store = RetainedViewModelStore<VM>()
    // Stored as a tag on host under the store's hash code, so host holds the store for its own
    // lifetime and clears it when host is cleared.
    ViewModelInternal.setTagIfAbsent(host, store.hashCode().toString(), Closeable { store.clearAll() })
    return store
}
