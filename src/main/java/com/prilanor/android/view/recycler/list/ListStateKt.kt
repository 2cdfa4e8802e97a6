/*
 * Each collection creates a fresh ListMediatorImpl over this state and emits one ListData, so
 * every collector gets its own single-use event flow.
 */
package com.prilanor.android.view.recycler.list

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

fun <T> ListState<T>.toDataFlow(): Flow<ListData<T>> {
    val listState = this
    return object : Flow<ListData<T>> {
        override suspend fun collect(collector: FlowCollector<ListData<T>>) {
            val mediator = ListMediatorImpl(listState)
            collector.emit(ListData(mediator.flow, mediator))
        }
    }
}
