package com.prilanor.android.view.recycler.paging

import kotlinx.coroutines.flow.Flow

/**
 * One generation of paged data: the events of its loads and the mediator that controls them.
 */
class PagingData<T : Any>(
    private val flow: Flow<PagingEvent<out T>>,
    private val mediator: PagingMediator
) {
    fun flow(): Flow<PagingEvent<out T>> = flow

    fun mediator(): PagingMediator = mediator
}
