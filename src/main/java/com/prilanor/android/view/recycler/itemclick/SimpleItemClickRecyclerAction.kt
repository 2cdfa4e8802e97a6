/*
 * Performs the deferred half of a click registration once the adapter has a RecyclerView. It
 * registers a target and action pair on that view's item click dispatcher, throttled by
 * intervalMs. targetDelegate builds the target and actionDelegate builds the action.
 */
package com.prilanor.android.view.recycler.itemclick

import androidx.recyclerview.widget.RecyclerView
import com.prilanor.android.view.recycler.list.DisposableWrapper
import com.prilanor.android.view.recycler.list.ListAdapter
import com.prilanor.android.view.recycler.multitype.ViewTypeDelegate

class SimpleItemClickRecyclerAction(
    private val adapter: ListAdapter<*, *>,
    private val intervalMs: Long,
    private val wrapper: DisposableWrapper,
    private val targetDelegate: ViewTypeDelegate<*, *>,
    private val actionDelegate: ViewTypeDelegate<*, *>,
    private val action: (Any) -> Unit,
) : (RecyclerView) -> Unit {
    override fun invoke(recyclerView: RecyclerView) {
        val result = recyclerView.itemClickDispatcher().onItemClick(
            intervalMs,
            SimpleItemClickTarget(adapter, targetDelegate),
            SimpleItemClickAction(adapter, actionDelegate, action)
        )
        // The shared wrapper holds the registration so its owner can dispose it.
        wrapper.add(result)
    }
}
