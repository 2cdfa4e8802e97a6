/*
 * Wraps a source flow and forwards only events whose tag is listed, or every event when tags is
 * empty. Downstream operators such as ReceiveEventMap therefore see a narrowed stream.
 */
package com.prilanor.android.module.common.eventbus

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

class ReceiveEventFilter(private val source: Flow<ChannelEvent<Any>>, private val tags: Array<out String>) :
    Flow<ChannelEvent<Any>> {
    override suspend fun collect(collector: FlowCollector<ChannelEvent<Any>>) {
        // Each emit suspends until the downstream collector returns, so a slow collector holds
        // back the source.
        source.collect {
            if (it.event is Any) {
                when {
                    tags.isEmpty() -> collector.emit(it)
                    it.tag in tags -> collector.emit(it)
                    else -> {
                        //非本类消息不处理
                    }
                }
            }
        }
    }
}
