/*
 * Tags a list-state update with a version; the unchecked cast narrows the contravariant op to
 * UpdateOp<T>.
 */
package com.prilanor.android.view.recycler.paging

import com.prilanor.android.view.recycler.list.UpdateOp

@Suppress("UNCHECKED_CAST")
internal class FusionListStateUpdate<T : Any>(
    op: UpdateOp<in T>, loadStates: LoadStates, val version: Int
) : PagingEvent.ListStateUpdate<T>(op as UpdateOp<T>, loadStates)
