/*
 * Emits the ChannelTag marker with the given tag on the shared stream, suspending until the emit
 * returns.
 */
package com.prilanor.android.module.common.eventbus

internal class SendTagScope internal constructor(private val tag: String?) {
    /**
     * 发送标签
     */
    suspend operator fun invoke() {
        Channel.instance.events().emit(ChannelEvent(ChannelTag, tag))
    }
}
