/*
 * Adapts a no-argument lambda to Runnable; run calls action directly.
 */
package com.prilanor.android.module.common.extensions.component

private class VisibleDelayedRunnable(private val action: () -> Unit) : Runnable {

    override fun run() {
        action()
    }
}
