/*
 * Bridges a ListState to a flow of ListEvents. When the flow is collected it first sends the whole
 * current list as a SubmitList, then forwards each op that the state reports to its listeners. Ops
 * sent through dispatch are applied with notify false, so they change the state but are not echoed
 * back into this flow.
 */
package com.prilanor.android.view.recycler.list

import com.prilanor.android.view.recycler.internal.flowOnMain
import kotlinx.coroutines.channels.awaitClose
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.buffer
import kotlinx.coroutines.flow.callbackFlow

@PublishedApi
internal class ListMediatorImpl<T>(private val listState: ListState<T>) : ListMediator<T> {
    override val version: Int get() = listState.version

    private var collecting = false

    val currentList: List<T> get() = listState.currentList

    val flow: Flow<ListEvent<T>> = callbackFlow {
        // The flag is never reset, so a second collection fails here even after the first one has
        // ended.
        check(!collecting) { "列表更新流Flow<ListEvent<*>>只能被收集一次" }
        collecting = true
        send(ListEvent(UpdateOp.SubmitList(currentList), version))
        val listener: (UpdateOp<in T>) -> Unit = {
            trySend(ListEvent(it, version))
        }
        listState.addListener(listener)
        // When collection ends, the listener is removed so the state stops feeding a closed
        // channel.
        awaitClose { listState.removeListener(listener) }
    }.buffer(Int.MAX_VALUE).flowOnMain()

    override fun dispatch(op: UpdateOp<in T>) {
        listState.dispatch(op, false)
    }
}
