/*
 * Rebuilds each emitted PagingData around a PagingListMediator bound to the shared ListState, with
 * its events run in the given scope.
 */
package com.prilanor.android.view.recycler.paging

import com.prilanor.android.view.recycler.list.ListState
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.map

fun <T : Any> Flow<PagingData<T>>.storeIn(
    state: ListState<T>,
    scope: CoroutineScope,
): Flow<PagingData<T>> {
    var prevEventFlow: PagingEventFlow<T>? = null
    val flow = map {
        // The first emission skips this wait because prevEventFlow is still null; later ones wait
        // on the previous event flow's awaitPrevious first.
        prevEventFlow?.awaitPrevious()
        val pagingList = PagingListMediator(it, state)
        val eventFlow =
            PagingEventFlow(scope, pagingList.eventFlow, pagingList)
        prevEventFlow = eventFlow
        PagingData(eventFlow, pagingList)
    }
    return PagingDataFlow(scope, flow)
}
