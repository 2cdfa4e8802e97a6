/*
 * Passes the tag of each ChannelTag signal to the block when that tag is non-blank and listed. It
 * is used by ReceiveTagLiveScope, so calls happen only while the lifecycle is active.
 */
package com.prilanor.android.module.common.eventbus

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.FlowCollector

internal class ReceiveTagLiveCollector(
    private val tags: Array<out String>,
    private val block: suspend CoroutineScope.(String) -> Unit,
    private val scope: CoroutineScope
) :
    FlowCollector<ChannelEvent<Any>> {
    override suspend fun emit(value: ChannelEvent<Any>) {
        if (value.event is ChannelTag && !value.tag.isNullOrBlank()) {
            when {
                // Matching is exact, so a tag such as "Login" does not match "login".
                value.tag in tags -> scope.block(value.tag!!)
                else -> {
                    //非本类消息不处理
                }
            }
        }
    }
}
