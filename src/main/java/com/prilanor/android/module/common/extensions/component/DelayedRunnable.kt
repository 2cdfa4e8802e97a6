/*
 * Adapts a no-argument lambda to Runnable; run just invokes action.
 */
package com.prilanor.android.module.common.extensions.component

internal class DelayedRunnable(private val action: () -> Unit) : Runnable {

    override fun run() {
        action()
    }
}
