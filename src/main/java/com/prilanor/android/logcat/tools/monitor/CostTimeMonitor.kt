/*
 * Measures the time between start and stop with System.nanoTime and logs it in milliseconds.
 */
package com.prilanor.android.logcat.tools.monitor

import com.prilanor.android.logcat.Logcat

class CostTimeMonitor(private val log: Logcat) {
    private var startTime: Long = 0
    private var costTime: Long = 0

    fun start() {
        startTime = System.nanoTime()
    }

    fun stop() {
        costTime = System.nanoTime() - startTime
    }

    val mCostTime: Float
        get() = costTime / 1e6f

    fun logCostTime(header: String) {
        stop()
        log.debug("$header : $mCostTime ms")
    }
}
