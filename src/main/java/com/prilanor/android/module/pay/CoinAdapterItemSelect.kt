/*
 * Selects the tapped coin item. It returns early when the view has no holder of this adapter, or
 * when `getItemOrNull` gives null for its binding position, such as `NO_POSITION` (-1) during a
 * layout change. The casts require a `ListAdapter` and a `BindingHolder`, or they throw
 * `ClassCastException`.
 */
package com.prilanor.android.module.pay

import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.prilanor.android.view.recycler.binding.BindingHolder
import com.prilanor.android.view.recycler.itemclick.findHolderForAdapter
import com.prilanor.android.view.recycler.itemselect.selectHolder
import com.prilanor.android.view.recycler.list.ListAdapter
import com.prilanor.android.view.recycler.list.getItemOrNull

class CoinAdapterItemSelect(private val adapter: RecyclerView.Adapter<*>, private val activity: CoinActivity) : (View) -> Unit {
    override fun invoke(item: View) {
        val holder = item.findHolderForAdapter(adapter)
        if (holder == null) return
        (adapter as ListAdapter<*, *>).getItemOrNull(holder.bindingAdapterPosition) ?: return
        activity.selection.selectHolder(holder as BindingHolder<*>)
    }
}
