/*
 * View helpers for awaiting the next layout and for hit-testing a point against the view's screen
 * bounds.
 */
package com.prilanor.android.view.recycler.internal

import android.view.View
import kotlin.coroutines.resume
import kotlinx.coroutines.suspendCancellableCoroutine

/**
 * Suspends until the next layout callback, even if the view is already laid out. The listener
 * removes itself before resuming, and cancellation also removes it, so it never stays registered.
 */
suspend fun View.awaitNextLayout() = suspendCancellableCoroutine<Unit> { continuation ->
    val listener = object : View.OnLayoutChangeListener {
        override fun onLayoutChange(
            v: View,
            left: Int,
            top: Int,
            right: Int,
            bottom: Int,
            oldLeft: Int,
            oldTop: Int,
            oldRight: Int,
            oldBottom: Int
        ) {
            v.removeOnLayoutChangeListener(this)
            continuation.resume(Unit)
        }
    }
    addOnLayoutChangeListener(listener)
    continuation.invokeOnCancellation { removeOnLayoutChangeListener(listener) }
}

fun View.isVisibleOnScreen(x: Float, y: Float): Boolean {
    // Checks only this view's own visibility flag, not its parents'.
    return if (visibility != View.VISIBLE) {
        false
    } else {
        val location = IntArray(2)
        getLocationOnScreen(location)
        val left = location[0]
        val top = location[1]
        val right = left + width
        val bottom = top + height;
        // Both edges count as inside. For example, left 100 and width 50 accept every x from 100
        // through 150.
        x <= right && left <= x && y <= bottom && top <= y
    }
}
