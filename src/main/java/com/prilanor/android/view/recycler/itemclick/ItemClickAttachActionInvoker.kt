/*
 * Used by the deferred registration path. It resolves the holder behind a clicked item view, reads
 * its item by binding position, and passes holder and item to action only if the holder's item
 * view type equals delegate.typeId.
 */
package com.prilanor.android.view.recycler.itemclick

import android.view.View
import androidx.recyclerview.widget.RecyclerView.Adapter
import androidx.recyclerview.widget.RecyclerView.ViewHolder
import com.prilanor.android.view.recycler.list.ListAdapter
import com.prilanor.android.view.recycler.list.getItemOrNull
import com.prilanor.android.view.recycler.multitype.ViewTypeDelegate

internal class ItemClickAttachActionInvoker<T: Any>(
    private val adapter: Adapter<*>,
    private val delegate: ViewTypeDelegate<T, *>,
    private val action: (ViewHolder, T) -> Unit
) : (View) -> Unit {
    override fun invoke(itemView: View) {
        val holder = findHolderForAdapter(itemView, adapter)
        if (holder != null) {
            // Returns early without calling action when getItemOrNull yields null for this
            // position.
            val item = (adapter as ListAdapter).getItemOrNull(holder.bindingAdapterPosition) ?: return
            holder.findHolderOfViewType(delegate.typeId)?.let { action(it, item) }
        }
    }}
