/*
 * Acts as a (Throwable?) handler that ignores its argument and calls the view's removeCallbacks.
 */
package com.prilanor.android.module.common.extensions

import android.view.View

private class AwaitPostHandler(
    private val view:View,
    private val action: () -> Unit
): (Throwable?) -> Unit {
    override fun invoke(it: Throwable?) {
        view.removeCallbacks { action() }
    }
}
