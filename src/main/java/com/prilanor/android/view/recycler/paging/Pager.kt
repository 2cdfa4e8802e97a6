/*
 * Turns a PagingSource into PagingData generations: each refresh signal closes the current
 * PagingFetcher, builds a new one from the same initial key, and emits its flow with a mediator
 * that forwards invalidate, retry and append to that fetcher and sends refresh back through the
 * shared event.
 */
package com.prilanor.android.view.recycler.paging

import com.prilanor.android.view.recycler.internal.flowOnMain
import kotlin.jvm.Volatile
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.collect
import kotlinx.coroutines.flow.conflate
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.onStart

/**
 * 存放数据源，可通过[refresh]逻辑重新生成实际使用的[flow]和[fetcher]（[PagingFetcher]）。
 */
class Pager<K : Any, T : Any>(
    private val initKey: K,
    private val config: PagingConfig,
    private val source: PagingSource<K, T>,
) {
    /**
     * Volatile so loadStates reads the fetcher last set by the flow collector.
     */
    @Volatile
    private var fetcher: PagingFetcher<K, T>? = null

    private val refreshEvent = ConflatedEvent<Unit>()

    fun refresh() {
        refreshEvent.emit(Unit)
    }

    /**
     * Before the first collection, reports initial states.
     */
    val loadStates: LoadStates
        get() = fetcher?.loadStates() ?: LoadStates.initial()

    /**
     * conflate keeps only the newest PagingData when the collector lags.
     */
    val flow: Flow<PagingData<T>> = flow {
        refreshEvent.flow.onStart {
            // Seeds one generation so collecting builds a fetcher without calling refresh.
            emit(Unit)
        }.collect {
            fetcher?.close()
            fetcher = PagingFetcher(initKey, config, source)
            val flow = fetcher!!.flow()
            val mediator = PagingMediatorImpl(fetcher!!, refreshEvent)
            emit(PagingData(flow, mediator))
        }
    }.conflate().flowOnMain()

    private class PagingMediatorImpl<K : Any, T : Any>(
        private val fetcher: PagingFetcher<K, T>,
        private val refreshEvent: ConflatedEvent<Unit>,
    ) : PagingMediator {

        override fun getLoadStates(): LoadStates = fetcher.loadStates()

        override fun invalidate() {
            fetcher.invalidate()
        }

        override fun refresh() {
            refreshEvent.emit(Unit)
        }

        override fun retry() {
            fetcher.retry()
        }

        override fun append() {
            fetcher.append()
        }
    }
}
