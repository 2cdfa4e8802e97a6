/*
 * Narrows a source flow to ChannelTag signals that carry a non-blank, listed tag and forwards the
 * whole ChannelEvent. A following ReceiveTagMap therefore never meets a null tag.
 */
package com.prilanor.android.module.common.eventbus

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

class ReceiveTagFilter(private val source: Flow<ChannelEvent<Any>>, private val tags: Array<out String>) :
    Flow<ChannelEvent<Any>> {
    override suspend fun collect(collector: FlowCollector<ChannelEvent<Any>>) {
        source.collect {
            if (it.event is ChannelTag && !it.tag.isNullOrBlank()) {
                when {
                    // An empty tags list forwards nothing.
                    it.tag in tags -> collector.emit(it)
                    else -> {
                        //非本类消息不处理
                    }
                }
            }
        }
    }
}
