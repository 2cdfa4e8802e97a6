/*
 * Long-click handler that resolves the pressed view to its holder and list item and returns
 * action's Boolean for the item.
 */
package com.prilanor.android.view.recycler.itemclick

import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.prilanor.android.view.recycler.list.ListAdapter
import com.prilanor.android.view.recycler.list.getItemOrNull

class SimpleLongItemClickNestedAction<ITEM: Any>(
    private val adapter: RecyclerView.Adapter<*>,
    private val action: (ITEM) -> Boolean
) : (View) -> Boolean {
    @Suppress("UNCHECKED_CAST")
    override fun invoke(itemView: View): Boolean {
        val holder = itemView.findHolderForAdapter(adapter) ?: return false
        // adapter must be a ListAdapter or this cast throws; a null holder or item answers false.
        val item = (adapter as ListAdapter<*, *>).getItemOrNull(holder.bindingAdapterPosition) ?: return false
        return action(item as ITEM)
    }
}
