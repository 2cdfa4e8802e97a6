package com.prilanor.android.view.recycler.itemtouch

import androidx.recyclerview.widget.RecyclerView
import com.prilanor.android.view.recycler.list.ListAdapter

class ItemTouchAttachListener(private val adapter: ListAdapter, private val block: ItemTouchScope<ListAdapter>.() -> Unit): (RecyclerView) -> Unit {

    /**
     * The block configures the scope before it is registered, so its settings are already in place
     * when the callback is added.
     */
    override fun invoke(it: RecyclerView) {
        val scope = ItemTouchScope(adapter, it)
        block(scope)
        it.addItemTouchCallback(scope)
    }
}
