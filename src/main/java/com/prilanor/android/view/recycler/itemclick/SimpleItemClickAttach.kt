/*
 * Attaches one click registration to a RecyclerView, pairing SimpleItemClickNestedTarget and
 * SimpleItemClickNestedAction over the same adapter, passing intervalMs to the dispatcher and
 * adding the returned handle to wrapper.
 */
package com.prilanor.android.view.recycler.itemclick

import androidx.recyclerview.widget.RecyclerView
import com.prilanor.android.view.recycler.list.DisposableWrapper
import com.prilanor.android.view.recycler.list.ListAdapter

// Registers the click handlers on the attached RecyclerView and keeps the registration in [wrapper].
class SimpleItemClickAttach<ITEM : Any>(
    private val adapter: ListAdapter<*, *>,
    private val intervalMs: Long,
    private val wrapper: DisposableWrapper,
    private val action: (ITEM) -> Unit
) : (RecyclerView) -> Unit {
    /**
     * Every call adds one more entry to wrapper.
     */
    override fun invoke(recyclerView: RecyclerView) {
        wrapper.add(
            recyclerView.itemClickDispatcher().onItemClick(
                intervalMs,
                SimpleItemClickNestedTarget(adapter),
                SimpleItemClickNestedAction(adapter, action)
            )
        )
    }
}
