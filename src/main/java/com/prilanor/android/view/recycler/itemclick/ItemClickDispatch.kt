/*
 * Click listener for items of one RecyclerView; the action gets the holder and its absolute
 * position in the RecyclerView's own adapter.
 */
package com.prilanor.android.view.recycler.itemclick

import android.view.View
import androidx.recyclerview.widget.RecyclerView

private class ItemClickDispatch(
    private val view: RecyclerView,
    private val action: (vh: RecyclerView.ViewHolder, position: Int) -> Unit
) : (View) -> Unit {
    override fun invoke(itemView: View) {
        val holder = itemView.findChildViewHolder(view) ?: return
        action(holder, holder.absoluteAdapterPosition)
    }
}
