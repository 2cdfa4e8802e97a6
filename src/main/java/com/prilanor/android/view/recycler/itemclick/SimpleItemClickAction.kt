/*
 * Click handler that resolves the tapped view to its holder and item and passes only the item to
 * action. With a delegate set, the holder must also match the delegate's view type, otherwise
 * nothing happens.
 */
package com.prilanor.android.view.recycler.itemclick

import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.prilanor.android.view.recycler.list.ListAdapter
import com.prilanor.android.view.recycler.list.getItemOrNull
import com.prilanor.android.view.recycler.multitype.ViewTypeDelegate

class SimpleItemClickAction<ITEM: Any>(
    private val adapter: RecyclerView.Adapter<*>,
    private val delegate: ViewTypeDelegate<*, *>?,
    private val action: (ITEM) -> Unit,
) : (View) -> Unit {
    /**
     * No delegate, so every holder of adapter qualifies.
     */
    constructor(adapter: RecyclerView.Adapter<*>, action: (ITEM) -> Unit) : this(adapter, null, action)

    @Suppress("UNCHECKED_CAST")
    override fun invoke(itemView: View) {
        val holder = itemView.findHolderForAdapter(adapter) ?: return
        val item = (adapter as ListAdapter<*, *>).getItemOrNull(holder.bindingAdapterPosition) ?: return
        // The lookup result is discarded; only a null match matters, and it ends the click before
        // action runs.
        if (delegate != null) holder.findHolderOfViewType(delegate.typeId) ?: return
        action(item as ITEM)
    }
}
