/*
 * Picks the click target for a RecyclerView item: given the touched item view and event, it
 * returns the view to treat as clicked, or null.
 */
package com.garmemex.app.module.detail.widget

import android.view.MotionEvent
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.prilanor.android.view.recycler.itemclick.filterClickTarget
import com.prilanor.android.view.recycler.itemclick.findHolderForAdapter

class ToolAttachTouchFilter(
    private val adapter: RecyclerView.Adapter<*>,
) : (View, MotionEvent) -> View? {
    override fun invoke(itemView: View, event: MotionEvent): View? {
        // findHolderForAdapter needs this cast. When no holder is found, the result is null and
        // there is no click target.
        @Suppress("UNCHECKED_CAST")
        return itemView.findHolderForAdapter(adapter as RecyclerView.Adapter<RecyclerView.ViewHolder>)
            ?.let { holder -> holder.filterClickTarget(holder.itemView, event) }
    }
}
