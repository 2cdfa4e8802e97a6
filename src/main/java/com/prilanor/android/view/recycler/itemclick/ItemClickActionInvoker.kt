/*
 * Calls a click action for one view type. Given a clicked item view, it finds the adapter's
 * holder, looks up that holder's item at its binding position, and calls action only when the
 * holder's view type equals delegate.typeId.
 */
package com.prilanor.android.view.recycler.itemclick

import android.view.View
import androidx.recyclerview.widget.RecyclerView.Adapter
import androidx.recyclerview.widget.RecyclerView.ViewHolder
import com.prilanor.android.view.recycler.list.ListAdapter
import com.prilanor.android.view.recycler.list.getItemOrNull
import com.prilanor.android.view.recycler.multitype.ViewTypeDelegate

internal class ItemClickActionInvoker<T : Any>(
    private val adapter: Adapter<*>,
    private val delegate: ViewTypeDelegate<T, *>,
    private val action: (ViewHolder, T) -> Unit
) : (View) -> Unit {
    override fun invoke(itemView: View) {
        val holder = findHolderForAdapter(itemView, adapter)
        if (holder != null) {
            // The item is looked up before the view type check, so a null item stops the call even
            // for a holder that matches.
            val item = (adapter as ListAdapter).getItemOrNull(holder.bindingAdapterPosition) ?: return
            // findHolderOfViewType gives null for any other view type, so rows of other delegates
            // in a mixed list are skipped without error.
            holder.findHolderOfViewType(delegate.typeId)?.let { action(it, item) }
        }
    }}
