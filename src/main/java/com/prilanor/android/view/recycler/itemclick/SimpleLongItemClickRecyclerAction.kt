/*
 * Performs the deferred half of a long-click registration once a RecyclerView is available. It
 * registers a type-based target and action pair on the view's item click dispatcher and adds the
 * result to the shared wrapper.
 */
package com.prilanor.android.view.recycler.itemclick

import androidx.recyclerview.widget.RecyclerView
import com.prilanor.android.view.recycler.list.DisposableWrapper
import com.prilanor.android.view.recycler.list.ListAdapter
import com.prilanor.android.view.recycler.multitype.ViewTypeDelegate

class SimpleLongItemClickRecyclerAction(
    private val adapter: ListAdapter<*, *>,
    private val wrapper: DisposableWrapper,
    private val targetDelegate: ViewTypeDelegate<*, *>,
    private val actionDelegate: ViewTypeDelegate<*, *>,
    private val action: (Any) -> Boolean,
) : (RecyclerView) -> Unit {
    override fun invoke(recyclerView: RecyclerView) {
        // This passes no interval, unlike the plain click registration.
        val result = recyclerView.itemClickDispatcher().onItemLongClick(
            SimpleLongItemClickTargetOfType(adapter, targetDelegate),
            SimpleLongItemClickActionOfType(adapter, actionDelegate, action)
        )
        wrapper.add(result)
    }
}
