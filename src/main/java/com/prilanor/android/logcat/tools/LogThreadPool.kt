/*
 * Holds one Executor shared by the logging tools, created lazily as a fixed three-thread pool
 * unless setExecutor supplies another first.
 */
package com.prilanor.android.logcat.tools

import java.util.concurrent.Executor
import java.util.concurrent.Executors
import kotlin.jvm.JvmStatic

object LogThreadPool {

    @Volatile
    private var cachedExecutor: Executor? = null

    @JvmStatic
    fun getExecutor(): Executor {
        // The volatile read skips the lock once a pool exists, and the second read inside
        // synchronized stops two threads from each creating a pool.
        return cachedExecutor ?: synchronized(this) {
            cachedExecutor ?: Executors.newFixedThreadPool(3).also { cachedExecutor = it }
        }
    }

    @JvmStatic
    fun setExecutor(executor: Executor) {
        cachedExecutor = executor
    }
}
