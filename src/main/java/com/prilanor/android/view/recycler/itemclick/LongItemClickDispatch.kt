/*
 * Long-click listener for items of one RecyclerView; the action gets the holder and absolute
 * position, and its result reports whether the press was consumed.
 */
package com.prilanor.android.view.recycler.itemclick

import android.view.View
import androidx.recyclerview.widget.RecyclerView

private class LongItemClickDispatch(
    private val view: RecyclerView,
    private val action: (holder: RecyclerView.ViewHolder, position: Int) -> Boolean
) : (View) -> Boolean {
    override fun invoke(itemView: View): Boolean {
        val holder = itemView.findChildViewHolder(view) ?: return false
        return action(holder, holder.absoluteAdapterPosition)
    }
}
