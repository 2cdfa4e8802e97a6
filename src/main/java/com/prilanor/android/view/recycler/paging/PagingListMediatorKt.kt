/*
 * Converts plain paging events into fusion counterparts that carry a list version, reads that
 * version back, and recovers a PagingListMediator from the interface.
 */
@file:JvmName("PagingListMediatorKt")

package com.prilanor.android.view.recycler.paging

import androidx.annotation.CheckResult

fun <T : Any> PagingMediator.asListMediator(): PagingListMediator<T>? {
    // Returns null for other PagingMediator implementations; T is unchecked, so a wrong type
    // argument is not caught here.
    return this as? PagingListMediator<T>
}

@CheckResult
fun <T : Any> PagingEvent<T>.toFusionEvent(version: Int): PagingEvent<T> = when (this) {
    is PagingEvent.LoadDataSuccess ->  FusionLoadDataSuccess(data, loadType, states, version)
    is PagingEvent.LoadStateUpdate ->  FusionLoadStateUpdate(loadType, states, version)
    is PagingEvent.ListStateUpdate -> FusionListStateUpdate(op, states, version)
}


/**
 * Events that are not fusion types report version 0.
 */
fun PagingEvent<*>.fusionVersionOf(): Int = when (this) {
    is FusionLoadDataSuccess<*> ->  version
    is FusionLoadStateUpdate<*> ->  version
    is FusionListStateUpdate<*> -> version
    else -> 0
}
