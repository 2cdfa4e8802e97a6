/*
 * Defines a closed set of paging events, each carrying the LoadStates current when it was created.
 */
package com.prilanor.android.view.recycler.paging

import com.prilanor.android.view.recycler.list.UpdateOp
import kotlin.PublishedApi

sealed class PagingEvent<out T : Any>(
    val states: LoadStates
) {
    /**
     * Reports a change in load state for one LoadType, with no items.
     */
    open class LoadStateUpdate<T : Any> @PublishedApi internal constructor(
        val loadType: LoadType,
        loadStates: LoadStates
    ) : PagingEvent<T>(loadStates)

    /**
     * Carries loaded items; PagingListMediator submits them as a new list on REFRESH and adds them
     * at the end on APPEND.
     */
    open class LoadDataSuccess<T : Any> @PublishedApi internal constructor(
        val data: List<T>,
        val loadType: LoadType,
        loadStates: LoadStates
    ) : PagingEvent<T>(loadStates)

    /**
     * Wraps an UpdateOp applied to the list state.
     */
    open class ListStateUpdate<T : Any> @PublishedApi internal constructor(
        val op: UpdateOp<T>,
        loadStates: LoadStates
    ) : PagingEvent<T>(loadStates)
}
