/*
 * Turns a stream of channel events into a stream of their bare payloads, dropping the tag of each
 * one.
 */
package com.prilanor.android.module.common.eventbus

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

class ReceiveEventMap internal constructor(private val source: Flow<ChannelEvent<Any>>) : Flow<Any> {
    override suspend fun collect(collector: FlowCollector<Any>) {
        source.collect {
            collector.emit(it.event)
        }
    }
}
