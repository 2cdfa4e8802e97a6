package com.prilanor.android.module.common.eventbus

import kotlinx.coroutines.launch

/**
 * 发射事件
 * @param event Any
 * @param tag String?
 * @return Job
 */
@DevFeature
fun sendEvent(event: Any, tag: String? = null) = Channel.instance.scope().launch {
    // Runs in a launched coroutine, so the caller gets the Job before delivery.
    Channel.instance.events().emit(ChannelEvent(event, tag))
}
