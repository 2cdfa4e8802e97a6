/*
 * A stateless catch action that ignores the collector and the error, so the exception is swallowed
 * and nothing is emitted.
 */
package com.prilanor.android.module.common.coroutine

import kotlinx.coroutines.flow.FlowCollector

/**
 *  Catch操作符的占位实现
 */
private object NopCatchAction : suspend (FlowCollector<*>, Throwable) -> Unit {
    @Suppress("UNUSED_PARAMETER")
    override suspend fun invoke(collector: FlowCollector<*>, e: Throwable) {
        //ignore
    }
}
