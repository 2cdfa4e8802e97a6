/*
 * Pairs an event payload with an optional tag, and toString prints both.
 */
package com.prilanor.android.module.common.eventbus

class ChannelEvent<T>(
    val event:T,
    val tag:String? = null
) {
    override fun toString(): String {
        return "event = $event, tag = $tag"
    }
}
