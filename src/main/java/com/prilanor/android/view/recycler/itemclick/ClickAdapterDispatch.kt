/*
 * Turns a click on an item view into a call of the action with the holder and its position within
 * the given adapter; views bound by any other adapter are ignored.
 */
package com.prilanor.android.view.recycler.itemclick

import android.view.View
import androidx.recyclerview.widget.RecyclerView

private class ClickAdapterDispatch<VH : RecyclerView.ViewHolder>(
    private val adapter: RecyclerView.Adapter<VH>,
    private val action: (adapter: RecyclerView.Adapter<VH>, vh: RecyclerView.ViewHolder, position: Int) -> Unit
) : (View) -> Unit {
    override fun invoke(itemView: View) {
        val holder = itemView.findHolderForAdapter(adapter) ?: return
        action(adapter, holder, holder.bindingAdapterPosition)
    }
}
