/*
 * Each afterPrevious call waits for the mutex, so blocks never overlap; calling it again inside a
 * block suspends forever, because Mutex is not reentrant.
 */
package com.prilanor.android.module.common.coroutine

import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock

/**
 * 通过互斥锁使任务依次执行的Runner
 */
class SingleRunner {
    private val mutex = Mutex()
    suspend fun <T> afterPrevious(block: suspend () -> T) = mutex.withLock {
        block()
    }
}
