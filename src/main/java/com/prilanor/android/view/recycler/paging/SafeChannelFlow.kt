package com.prilanor.android.view.recycler.paging

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.channels.SendChannel
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.channelFlow

// The block sends through a SafeSendChannel wrapping the producer scope.
inline fun <T> safeChannelFlow(
    crossinline block: suspend CoroutineScope.(SendChannel<T>) -> Unit
): Flow<T> = channelFlow { block(this, SafeSendChannel(this)) }
