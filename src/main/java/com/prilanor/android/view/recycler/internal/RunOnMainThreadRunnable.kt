/*
 * Runs the wrapped action on whichever thread executes this Runnable.
 */
package com.prilanor.android.view.recycler.internal

class RunOnMainThreadRunnable(private val action: () -> Unit) : Runnable {
    override fun run() {
        action()
    }
}
