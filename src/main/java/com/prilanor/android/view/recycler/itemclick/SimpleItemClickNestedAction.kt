/*
 * Click handler that resolves the tapped view to its holder and list item and passes just the item
 * to action.
 */
package com.prilanor.android.view.recycler.itemclick

import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.prilanor.android.view.recycler.list.ListAdapter
import com.prilanor.android.view.recycler.list.getItemOrNull

class SimpleItemClickNestedAction<ITEM: Any>(
    private val adapter: RecyclerView.Adapter<*>,
    private val action: (ITEM) -> Unit
) : (View) -> Unit {
    @Suppress("UNCHECKED_CAST")
    override fun invoke(itemView: View) {
        val holder = itemView.findHolderForAdapter(adapter) ?: return
        // adapter must be a ListAdapter or this cast throws; a null holder or item skips action.
        val item = (adapter as ListAdapter<*, *>).getItemOrNull(holder.bindingAdapterPosition) ?: return
        action(item as ITEM)
    }
}
