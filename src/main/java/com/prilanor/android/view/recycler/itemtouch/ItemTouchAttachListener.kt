/*
 * Builds an ItemTouchScope for one adapter and RecyclerView, lets the caller configure it with the
 * given block, and only then registers that scope as a touch callback on the view.
 */
package com.prilanor.android.view.recycler.itemtouch

import androidx.recyclerview.widget.RecyclerView
import com.prilanor.android.view.recycler.list.ListAdapter

class ItemTouchAttachListener(private val adapter: ListAdapter<*, *>, private val block: ItemTouchScope<ListAdapter<*, *>, RecyclerView.ViewHolder>.() -> Unit): (RecyclerView) -> Unit {

    override fun invoke(recyclerView: RecyclerView) {
        val scope = ItemTouchScope<ListAdapter<*, *>, RecyclerView.ViewHolder>(adapter, recyclerView)
        block(scope)
        recyclerView.addItemTouchCallback(scope)
    }
}
