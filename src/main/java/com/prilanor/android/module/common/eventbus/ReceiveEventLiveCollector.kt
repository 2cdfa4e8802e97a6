/*
 * Delivers matching events to a block for lifecycle-bound listeners. With an empty tags list every
 * event goes through; otherwise only events with a listed tag do.
 */
package com.prilanor.android.module.common.eventbus

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.FlowCollector

class ReceiveEventLiveCollector(
    private val tags: Array<out String>,
    private val block: suspend CoroutineScope.(Any) -> Unit,
    private val scope: CoroutineScope
) :
    FlowCollector<ChannelEvent<Any>> {
    override suspend fun emit(value: ChannelEvent<Any>) {
        if (value.event is Any) {
            when {
                tags.isEmpty() -> scope.block(value.event)
                // The block is awaited before the next event is taken, so a long block delays
                // later deliveries.
                value.tag in tags -> scope.block(value.event)
                else -> {
                    //非本类消息不处理
                }
            }
        }
    }
}
