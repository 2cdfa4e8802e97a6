/*
 * Delivers the tag of each matching ChannelTag signal to a block in the given scope, for
 * handler-style tag listeners.
 */
package com.prilanor.android.module.common.eventbus

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.FlowCollector

internal class ReceiveTagHandlerCollector(private val tags: Array<out String>, private val block: suspend CoroutineScope.(String) -> Unit, private val scope: CoroutineScope) :
    FlowCollector<ChannelEvent<Any>> {
    override suspend fun emit(value: ChannelEvent<Any>) {
        // This check uses isNullOrEmpty, so a whitespace-only tag such as " " still reaches the
        // match below and is delivered if it is listed.
        if (value.event is ChannelTag && !value.tag.isNullOrEmpty()) {
            when {
                value.tag in tags -> scope.block(value.tag!!)
                else -> {
                    //非本类消息不处理
                }
            }
        }
    }
}
