/*
 * Long-click handler that resolves the pressed view to its holder and item and returns action's
 * Boolean for the item alone. With a delegate the holder must match its view type, and every
 * failed lookup answers false.
 */
package com.prilanor.android.view.recycler.itemclick

import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.prilanor.android.view.recycler.list.ListAdapter
import com.prilanor.android.view.recycler.list.getItemOrNull
import com.prilanor.android.view.recycler.multitype.ViewTypeDelegate

class SimpleLongItemClickAction<ITEM: Any>(
    private val adapter: RecyclerView.Adapter<*>,
    private val delegate: ViewTypeDelegate<*, *>?,
    private val action: (ITEM) -> Boolean,
) : (View) -> Boolean {
    /**
     * No delegate, so every holder of adapter qualifies.
     */
    constructor(adapter: RecyclerView.Adapter<*>, action: (ITEM) -> Boolean) : this(adapter, null, action)

    @Suppress("UNCHECKED_CAST")
    override fun invoke(itemView: View): Boolean {
        val holder = itemView.findHolderForAdapter(adapter) ?: return false
        val item = (adapter as ListAdapter<*, *>).getItemOrNull(holder.bindingAdapterPosition) ?: return false
        // The lookup result is discarded; a null match returns false before action runs.
        if (delegate != null) holder.findHolderOfViewType(delegate.typeId) ?: return false
        return action(item as ITEM)
    }
}
