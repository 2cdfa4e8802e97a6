/*
 * Click handler that maps a tapped item view back to its view holder and list item, then hands
 * both to action.
 */
package com.prilanor.android.view.recycler.itemclick

import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.prilanor.android.view.recycler.list.ListAdapter
import com.prilanor.android.view.recycler.list.getItemOrNull

class DoOnItemClickAction<ITEM: Any>(
    private val adapter: RecyclerView.Adapter<*>,
    private val action: (RecyclerView.ViewHolder, ITEM) -> Unit
) : (View) -> Unit {
    @Suppress("UNCHECKED_CAST")
    override fun invoke(itemView: View) {
        val holder = itemView.findHolderForAdapter(adapter) ?: return
        // adapter must be a ListAdapter or this cast throws ClassCastException; a null holder or
        // item ends the click without calling action.
        val item = (adapter as ListAdapter<*, *>).getItemOrNull(holder.bindingAdapterPosition) ?: return
        action(holder, item as ITEM)
    }
}
