/*
 * Adapts a Runnable to a Kotlin no-argument function by running it.
 */
package com.prilanor.android.logcat

private class CostRunnableLambda(private val runnable: Runnable) : Function0<Unit> {
    override fun invoke() = runnable.run()
}
