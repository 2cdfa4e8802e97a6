package com.prilanor.android.view.recycler.paging

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.CoroutineStart
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.onSubscription
import kotlinx.coroutines.launch

/**
 * Collects the upstream once, in scope (so the data outlives the collectors, e.g. in a view
 * model), and hands its values to the collectors of this flow. A new collector first gets
 * [getValue] when that is not null. [awaitPrevious] cancels the upstream collection and waits for
 * its end.
 */
abstract class CancellableFlow<T>(
    scope: CoroutineScope,
    private val upstream: Flow<T>
) : Flow<T> {
    private val shared = MutableSharedFlow<T>(extraBufferCapacity = Int.MAX_VALUE)

    private val job = scope.launch(start = CoroutineStart.LAZY) {
        upstream.collect {
            setValue(it)
            shared.emit(it)
        }
    }

    /** The value a new collector starts with; null gives it nothing. */
    protected open fun getValue(): T? = null

    /** Keeps each upstream value; nothing by default. */
    protected open fun setValue(value: T) {}

    suspend fun awaitPrevious() {
        job.cancel()
        job.join()
    }

    override suspend fun collect(collector: FlowCollector<T>) {
        getValue()?.let { collector.emit(it) }
        shared.onSubscription { job.start() }.collect(collector)
    }
}
