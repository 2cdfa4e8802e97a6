/*
 * Gives an event's LoadType, or null for list-state updates, which carry none.
 */
@file:JvmName("PagingEventKt")

package com.prilanor.android.view.recycler.paging

fun PagingEvent<*>.loadTypeOf(): LoadType? = when (this) {
    is PagingEvent.LoadDataSuccess ->  loadType
    is PagingEvent.LoadStateUpdate ->  loadType
    is PagingEvent.ListStateUpdate -> null
}
