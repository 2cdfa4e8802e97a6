/*
 * Passes each event from the shared stream to a suspend block whose tag is listed, or every event
 * when no tags are given. The block runs with the supplied scope as its receiver.
 */
package com.prilanor.android.module.common.eventbus

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.FlowCollector

class ReceiveEventCollector(private val tags: Array<out String>, private val block: suspend CoroutineScope.(Any) -> Unit, private val scope: CoroutineScope) :
    FlowCollector<ChannelEvent<Any>> {
    override suspend fun emit(value: ChannelEvent<Any>) {
        if (value.event is Any) {
            when {
                tags.isEmpty() -> scope.block(value.event)
                // When tags is non-empty, a null tag never matches, so untagged events are
                // dropped. For example, with tags ["a"], an event tagged "b" is skipped.
                value.tag in tags -> scope.block(value.event)
                else -> {
                    //非本类消息不处理
                }
            }
        }
    }
}
