/*
 * Turns a paging collector's load-state listener into a cold Flow, where each collection registers
 * its own listener and keeps it until that collection ends.
 */
package com.prilanor.android.module.common.extensions.recycler

import com.prilanor.android.view.recycler.paging.LoadStates
import com.prilanor.android.view.recycler.paging.LoadStatesListener
import com.prilanor.android.view.recycler.paging.PagingCollector
import kotlinx.coroutines.channels.awaitClose
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.callbackFlow

/** 先发送当前加载状态，之后每次状态变化都发送新状态；关闭时移除监听。 */
fun PagingCollector<Any>.loadStatesFlow(): Flow<LoadStates> = callbackFlow {
    val collector = this@loadStatesFlow
    // Sending the current value first means a new collector sees the state immediately, before any
    // change arrives.
    send(collector.loadStates)
    val listener = LoadStatesListener { _, states ->
        trySend(states)
    }
    collector.addLoadStatesListener(listener)
    awaitClose {
        collector.removeLoadStatesListener(listener)
    }
}
