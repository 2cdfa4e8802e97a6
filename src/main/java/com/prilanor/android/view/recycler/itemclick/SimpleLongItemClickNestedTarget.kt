/*
 * Picks the long-click target: finds the holder for adapter, returns null if there is none, else
 * lets filterClickTarget judge its whole item view against the event.
 */
package com.prilanor.android.view.recycler.itemclick

import android.view.MotionEvent
import android.view.View
import androidx.recyclerview.widget.RecyclerView

class SimpleLongItemClickNestedTarget(private val adapter: RecyclerView.Adapter<*>) : (View, MotionEvent) -> View? {
    override fun invoke(itemView: View, event: MotionEvent): View? {
        val holder = itemView.findHolderForAdapter(adapter) ?: return null
        return holder.filterClickTarget(holder.itemView, event)
    }
}
