/*
 * Acts as an app-wide event bus built on one shared flow of ChannelEvent values, with several
 * accessors that return that same flow, the ChannelScope, or the object itself.
 */
package com.prilanor.android.module.common.eventbus

import kotlinx.coroutines.flow.MutableSharedFlow

/**
 * EventBus
 * `Channel.flow.collect {}`
 */
object Channel {
    /**
     * With no replay or buffer, events emitted while nobody collects are lost.
     */
    var flow = MutableSharedFlow<ChannelEvent<Any>>()
        private set
    val scope = ChannelScope()
    val instance get() = this
    fun events() = flow
    fun scope() = scope
    fun getEventFlow() = flow
}
