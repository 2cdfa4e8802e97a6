package com.prilanor.android.view.recycler.paging

import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.channelFlow

/**
 * Loads the pages of one [PagingSource] generation: the first page when its flow is collected, then
 * a following page on each [append], one load at a time; [retry] repeats a failed load.
 */
internal class PagingFetcher<K : Any, T : Any>(
    private val initKey: K,
    private val config: PagingConfig,
    private val source: PagingSource<K, T>,
) {
    @Volatile
    private var loadStates: LoadStates = LoadStates.initial()
    private var nextKey: K? = null
    private val commands = Channel<LoadType>(Channel.UNLIMITED)

    fun loadStates(): LoadStates = loadStates

    fun flow(): Flow<PagingEvent<T>> = channelFlow {
        load(LoadType.REFRESH) { send(it) }
        for (type in commands) {
            load(type) { send(it) }
        }
    }

    private suspend fun load(type: LoadType, send: suspend (PagingEvent<T>) -> Unit) {
        val params: LoadParams<K> = when (type) {
            LoadType.REFRESH -> LoadParams.Refresh(initKey, config.initPageSize)
            LoadType.APPEND -> {
                val key = nextKey
                // An append is asked for only after the first page and while there is a next page.
                if (key == null || !loadStates.refresh.isComplete || loadStates.isEnd || loadStates.append.isLoading) return
                LoadParams.Append(key, config.pageSize)
            }
        }
        setState(type, LoadState.Loading)
        send(PagingEvent.LoadStateUpdate(type, loadStates))
        val result = try {
            source.load(params)
        } catch (e: CancellationException) {
            throw e
        } catch (e: Throwable) {
            LoadResult.Failure<K, T>(e)
        }
        when (result) {
            is LoadResult.Success -> {
                nextKey = result.nextKey
                setState(type, LoadState.Success(result.nextKey == null))
                send(PagingEvent.LoadDataSuccess(result.data, type, loadStates))
            }
            is LoadResult.Failure -> {
                setState(type, LoadState.Failure(result.exception))
                send(PagingEvent.LoadStateUpdate(type, loadStates))
            }
        }
    }

    private fun setState(type: LoadType, state: LoadState) {
        loadStates = when (type) {
            LoadType.REFRESH -> LoadStates(state, LoadState.Incomplete)
            LoadType.APPEND -> loadStates.copy(append = state)
        }
    }

    fun append() {
        commands.trySend(LoadType.APPEND)
    }

    /** Loads again the page whose load failed. */
    fun retry() {
        when {
            loadStates.refresh.isError -> commands.trySend(LoadType.REFRESH)
            loadStates.append.isError -> {
                loadStates = loadStates.copy(append = LoadState.Incomplete)
                commands.trySend(LoadType.APPEND)
            }
        }
    }

    /** Ends this generation: its flow completes after the running load. */
    fun invalidate() {
        close()
    }

    fun close() {
        commands.close()
    }
}
