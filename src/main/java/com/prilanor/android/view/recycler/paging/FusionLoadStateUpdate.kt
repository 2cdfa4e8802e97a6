/*
 * Attaches a version to a load-state update of the given type.
 */
package com.prilanor.android.view.recycler.paging

internal class FusionLoadStateUpdate<T : Any>(
    loadType: LoadType, loadStates: LoadStates, val version: Int
) : PagingEvent.LoadStateUpdate<T>(loadType, loadStates)
