/*
 * Bridges a PagingData source and a ListState. Loaded pages are written into the list, and both
 * paging events and list changes are merged into one event stream. Each event is stamped with the
 * list state's version when it is sent. Paging control calls are forwarded to the source's own
 * mediator.
 */
package com.prilanor.android.view.recycler.paging

import androidx.annotation.MainThread
import com.prilanor.android.view.recycler.internal.flowOnMain
import com.prilanor.android.view.recycler.list.ListMediator
import com.prilanor.android.view.recycler.list.ListState
import com.prilanor.android.view.recycler.list.UpdateOp
import kotlinx.coroutines.channels.awaitClose
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.buffer
import kotlinx.coroutines.flow.callbackFlow
import kotlinx.coroutines.launch

class PagingListMediator<T : Any> internal constructor(
    data: PagingData<out T>,
    private val listState: ListState<T>
) : ListMediator<T>, PagingMediator {

    val eventFlow: Flow<PagingEvent<T>>
    private val pagingMediator: PagingMediator

    init {
        pagingMediator = data.mediator()
        // Work starts only when eventFlow is collected and ends on cancellation, which removes the
        // listener; the unbounded buffer lets trySend accept every listener event.
        eventFlow = callbackFlow<PagingEvent<T>> {
            launch {
                data.flow().collect { event ->
                    @Suppress("UNCHECKED_CAST")
                    val it = event as PagingEvent<T>
                    // The page is dispatched before the event is sent, so the version read on the
                    // next line is read after the list update.
                    if (it is PagingEvent.LoadDataSuccess) dispatch(createUpdateOp(it))
                    send(it.toFusionEvent(version))
                }
            }
            // Every list change, including those from the dispatch above, becomes a
            // ListStateUpdate; trySend is used because the listener cannot suspend.
            val listener: (UpdateOp<in T>) -> Unit = { op ->
                @Suppress("UNCHECKED_CAST")
                trySend(
                    PagingEvent.ListStateUpdate(op as UpdateOp<T>, pagingMediator.getLoadStates())
                        .toFusionEvent(version)
                )
            }
            listState.addListener(listener)
            awaitClose { listState.removeListener(listener) }
        }.buffer(Int.MAX_VALUE).flowOnMain()
    }

    @MainThread
    private fun createUpdateOp(success: PagingEvent.LoadDataSuccess<T>): UpdateOp<T> {
        return when (success.loadType) {
            LoadType.REFRESH -> UpdateOp.SubmitList(success.data)
            // New items start at the current size, e.g. with 20 items the page is inserted from
            // index 20.
            LoadType.APPEND -> UpdateOp.AddItems(currentItems().size, success.data)
        }
    }

    override fun dispatch(op: UpdateOp<in T>) {
        listState.dispatch(op, false)
    }

    fun currentItems(): List<T> {
        return listState.currentList
    }

    override val version: Int
        get() = listState.version

    override fun getLoadStates(): LoadStates = pagingMediator.getLoadStates()

    override fun invalidate() = pagingMediator.invalidate()

    override fun refresh() = pagingMediator.refresh()

    override fun retry() = pagingMediator.retry()

    override fun append() = pagingMediator.append()
}
