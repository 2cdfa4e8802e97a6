/*
 * Long-click listener for items bound by one adapter; the action's Boolean says whether the press
 * was consumed, and views outside that adapter return false without calling it.
 */
package com.prilanor.android.view.recycler.itemclick

import android.view.View
import androidx.recyclerview.widget.RecyclerView

private class LongClickAdapterDispatch<VH : RecyclerView.ViewHolder>(
    private val adapter: RecyclerView.Adapter<VH>,
    private val action: (adapter: RecyclerView.Adapter<VH>, vh: RecyclerView.ViewHolder, position: Int) -> Boolean
) : (View) -> Boolean {
    override fun invoke(itemView: View): Boolean {
        val holder = itemView.findHolderForAdapter(adapter) ?: return false
        return action(adapter, holder, holder.bindingAdapterPosition)
    }
}
