/*
 * Wires one click registration onto a RecyclerView: the dispatcher gets intervalMs, a
 * ClickTargetFilter built from target, and a DoOnItemClickAction that resolves the item, and the
 * returned handle is added to wrapper.
 */
package com.prilanor.android.view.recycler.itemclick

import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.prilanor.android.view.recycler.list.DisposableWrapper
import com.prilanor.android.view.recycler.list.ListAdapter

// Registers the click handlers on the attached RecyclerView and keeps the registration in [wrapper].
class DoOnItemClickAttach<ITEM : Any>(
    private val adapter: ListAdapter<*, *>,
    private val intervalMs: Long,
    private val target: (RecyclerView.ViewHolder) -> View,
    private val wrapper: DisposableWrapper,
    private val action: (RecyclerView.ViewHolder, ITEM) -> Unit
) : (RecyclerView) -> Unit {
    /**
     * Filter and action share one adapter, so both resolve holders against it; every call adds one
     * more entry to wrapper.
     */
    override fun invoke(recyclerView: RecyclerView) {
        wrapper.add(
            recyclerView.itemClickDispatcher().onItemClick(
                intervalMs,
                ClickTargetFilter(adapter, target),
                DoOnItemClickAction(adapter, action)
            )
        )
    }
}
