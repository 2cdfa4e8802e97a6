/*
 * Keeps an adapter and a ListMediator in step: events from emitted ListData are applied to the
 * adapter on the main dispatcher, and operations the adapter reports through its execute listener
 * go to the mediator. A shared version counter makes sure stale events are skipped.
 */
package com.prilanor.android.view.recycler.list

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.MainCoroutineDispatcher
import kotlinx.coroutines.withContext
import kotlinx.coroutines.flow.FlowCollector

/**
 * Collects [ListData] and applies its events to the adapter on the main dispatcher.
 */
class ListCollector<T>(
    private val adapter: ListAdapter<T, *>,
    private val mainDispatcher: MainCoroutineDispatcher = Dispatchers.Main.immediate
) : FlowCollector<ListData<T>>{

    private var mediator: ListMediator<T>? = null

    private var version = 0

    init {
        adapter.addListExecuteListener {
            onUpdate(it)
        }
    }

    private fun onUpdate(op: UpdateOp<in T>) {
        mediator?.dispatch(op)
        // Adopt the mediator's version so that events up to it are skipped; with no mediator the
        // version falls back to 0.
        version = mediator?.version ?: 0
    }

    override suspend fun emit(value: ListData<T>) {
        withContext(mainDispatcher.immediate) {
            // A new mediator resets the version to -1, so its events from version 0 upward are
            // accepted.
            if (mediator !== value.mediator) {
                version = -1
                mediator = value.mediator
            }
            value.flow.collect(object : FlowCollector<ListEvent<T>>{

                override suspend fun emit(value: ListEvent<T>) {
                    // Skip events not newer than the last applied version.
                    if (value.version <= version) {
                        return
                    }
                    adapter.submitUpdate(value.op, false)
                    version = value.version
                }
            })
        }
    }
}
