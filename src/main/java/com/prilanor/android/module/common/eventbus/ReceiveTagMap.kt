/*
 * Maps each channel event to its tag. The !! throws on a null tag, so the source must already
 * exclude untagged events.
 */
package com.prilanor.android.module.common.eventbus

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

class ReceiveTagMap internal constructor(private val source: Flow<ChannelEvent<Any>>) : Flow<String> {
    override suspend fun collect(collector: FlowCollector<String>) {
        source.collect {
            collector.emit(it.tag!!)
        }
    }
}
