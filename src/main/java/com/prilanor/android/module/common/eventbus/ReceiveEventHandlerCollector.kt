/*
 * Hands matching events from the shared stream to a suspend block in the caller's scope, using the
 * same empty-means-all tag rule as the other event collectors.
 */
package com.prilanor.android.module.common.eventbus

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.FlowCollector

class ReceiveEventHandlerCollector(private val tags: Array<out String>, private val block: suspend CoroutineScope.(Any) -> Unit, private val scope: CoroutineScope) :
    FlowCollector<ChannelEvent<Any>> {
    override suspend fun emit(value: ChannelEvent<Any>) {
        if (value.event is Any) {
            when {
                tags.isEmpty() -> scope.block(value.event)
                // The block runs inside the collecting coroutine, so events are handled one at a
                // time, in order.
                value.tag in tags -> scope.block(value.event)
                else -> {
                    //非本类消息不处理
                }
            }
        }
    }
}
