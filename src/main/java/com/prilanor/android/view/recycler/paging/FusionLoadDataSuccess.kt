/*
 * Adds a version to a successful load event, keeping its data, type and states.
 */
package com.prilanor.android.view.recycler.paging

internal class FusionLoadDataSuccess<T : Any>(
    data: List<T>, loadType: LoadType, loadStates: LoadStates, val version: Int
) : PagingEvent.LoadDataSuccess<T>(data, loadType, loadStates)
