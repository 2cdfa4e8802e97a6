package com.prilanor.android.view.recycler.paging

import androidx.annotation.MainThread
import com.prilanor.android.view.recycler.list.ListAdapter
import com.prilanor.android.view.recycler.list.UpdateOp
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.currentCoroutineContext
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.launch

/**
 * Applies paged data to a [ListAdapter]: the pages become list updates of the adapter, and the
 * load states go to the load-state listeners (footer, header, refresh layout, append trigger).
 */
class PagingCollector<T : Any> internal constructor(
    private val adapter: ListAdapter<T, *>
) : FlowCollector<PagingData<T>> {

    private var mediator: PagingMediator? = null
    private var generation: Job? = null
    private val loadStatesListeners = ArrayList<LoadStatesListener>(2)
    private val handleEventListeners = ArrayList<HandleEventListener<in T>>(1)

    var loadStates: LoadStates = LoadStates.empty()
        private set

    fun currentStates(): LoadStates = loadStates

    /**
     * Takes up a generation and returns: its events (a flow that does not end) are collected in the
     * caller's coroutine until the next generation (a refresh) replaces them.
     */
    override suspend fun emit(value: PagingData<T>) {
        mediator = value.mediator()
        setLoadStates(value.mediator().getLoadStates())
        generation?.cancel()
        generation = CoroutineScope(currentCoroutineContext()).launch { value.flow().collect { handleEvent(it) } }
    }

    private suspend fun handleEvent(event: PagingEvent<out T>) {
        adapter.recyclerView?.let { rv ->
            for (i in handleEventListeners.indices.reversed()) handleEventListeners[i].handleEvent(rv, event)
        }
        when (event) {
            is PagingEvent.LoadDataSuccess -> {
                val op: UpdateOp<T> = when (event.loadType) {
                    LoadType.REFRESH -> UpdateOp.SubmitList(event.data)
                    LoadType.APPEND -> UpdateOp.AddItems(adapter.currentList.size, event.data)
                }
                adapter.submitUpdate(op, true)
            }
            is PagingEvent.ListStateUpdate -> adapter.submitUpdate(event.op.cast(), true)
            is PagingEvent.LoadStateUpdate -> Unit
        }
        setLoadStates(event.states)
    }

    @MainThread
    private fun setLoadStates(current: LoadStates) {
        val previous = loadStates
        if (previous == current) return
        loadStates = current
        for (i in loadStatesListeners.indices.reversed()) {
            loadStatesListeners[i].onLoadStatesChanged(previous, current)
        }
    }

    fun append() {
        mediator?.append()
    }

    fun refresh() {
        mediator?.refresh()
    }

    fun retry() {
        mediator?.retry()
    }

    fun addLoadStatesListener(listener: LoadStatesListener) {
        if (!loadStatesListeners.contains(listener)) loadStatesListeners.add(listener)
    }

    fun removeLoadStatesListener(listener: LoadStatesListener) {
        loadStatesListeners.remove(listener)
    }

    fun addHandleEventListener(listener: HandleEventListener<in T>) {
        if (!handleEventListeners.contains(listener)) handleEventListeners.add(listener)
    }

    fun removeHandleEventListener(listener: HandleEventListener<in T>) {
        handleEventListeners.remove(listener)
    }
}

@Suppress("UNCHECKED_CAST")
private fun <T> UpdateOp<*>.cast(): UpdateOp<T> = this as UpdateOp<T>

private const val KEY_PAGING_COLLECTOR = "com.prilanor.android.view.recycler.paging.PagingCollector"

/**
 * The adapter's one paging collector, made on first use; it also starts loading the next page
 * when the list is scrolled to its end.
 */
@MainThread
fun <T : Any> ListAdapter<T, *>.pagingCollector(): PagingCollector<T> {
    getExtra<PagingCollector<T>>(KEY_PAGING_COLLECTOR)?.let { return it }
    val collector = PagingCollector(this)
    putExtra(KEY_PAGING_COLLECTOR, collector)
    AppendTrigger(this, collector).register()
    return collector
}

@Suppress("UNCHECKED_CAST")
internal fun ListAdapter<*, *>.anyPagingCollector(): PagingCollector<Any> =
    (this as ListAdapter<Any, *>).pagingCollector()

/**
 * Hands each [PagingData] of this flow to the collector (which applies it to its adapter).
 */
fun <T : Any> Flow<PagingData<T>>.collectPaging(collector: PagingCollector<T>): Flow<PagingData<T>> =
    onEach { collector.emit(it) }
