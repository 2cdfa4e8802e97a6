/*
 * Handles a long click by resolving the item view's holder and the item at its
 * bindingAdapterPosition. It requires a holder matching the delegate's type id before calling
 * action. It returns action's Boolean, or false when any lookup yields null.
 */
package com.prilanor.android.view.recycler.itemclick

import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.prilanor.android.view.recycler.list.ListAdapter
import com.prilanor.android.view.recycler.list.getItemOrNull
import com.prilanor.android.view.recycler.multitype.ViewTypeDelegate

class SimpleLongItemClickActionOfType(
    private val adapter: RecyclerView.Adapter<*>,
    private val delegate: ViewTypeDelegate<*, *>,
    private val action: (Any) -> Boolean,
) : (View) -> Boolean {
    override fun invoke(itemView: View): Boolean {
        val holder = itemView.findHolderForAdapter(adapter) ?: return false
        // The cast needs a ListAdapter and throws ClassCastException for any other adapter type.
        val item = (adapter as ListAdapter<*, *>).getItemOrNull(holder.bindingAdapterPosition) ?: return false
        holder.findHolderOfViewType(delegate.typeId) ?: return false
        return action(item)
    }
}
