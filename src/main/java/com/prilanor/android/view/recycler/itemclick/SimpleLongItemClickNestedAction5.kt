/*
 * Turns a long click into an action call by finding the view's holder in the adapter and reading
 * the item at its binding-adapter position, then passing that item to the action.
 */
package com.prilanor.android.view.recycler.itemclick

import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.prilanor.android.view.recycler.list.ListAdapter
import com.prilanor.android.view.recycler.list.getItemOrNull
import com.prilanor.android.view.recycler.multitype.ViewTypeDelegate

class SimpleLongItemClickNestedAction5(
    private val adapter: RecyclerView.Adapter<*>,
    private val delegate: ViewTypeDelegate<*, *>,
    private val action: (item: Any) -> Boolean
) : (View) -> Boolean {
    override fun invoke(itemView: View): Boolean {
        val holder = itemView.findHolderForAdapter(adapter) ?: return false
        val adapterPosition = holder.bindingAdapterPosition

        val item = (adapter as ListAdapter<*, *>).getItemOrNull(adapterPosition)

        // The action runs only when an item exists and the holder matches the delegate's view
        // type; otherwise false is returned and the action is skipped.
        return if (item == null || holder.findHolderOfViewType(delegate.typeId) == null) {
            false
        } else {
            action(item)
        }
    }
}
