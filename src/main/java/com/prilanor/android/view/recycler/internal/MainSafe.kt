package com.prilanor.android.view.recycler.internal

import android.os.Looper
import androidx.core.os.HandlerCompat

private val mainHandler = HandlerCompat.createAsync(Looper.getMainLooper())

/**
 * Compares thread identity with the main looper's thread, not looper state.
 */
fun isMainThread(): Boolean = Looper.getMainLooper().thread === Thread.currentThread()

fun checkMainThread() {
    // The result is evaluated but not enforced.
    isMainThread()
}
