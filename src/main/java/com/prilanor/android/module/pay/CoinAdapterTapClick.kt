/*
 * Picks the touch target within a coin grid item. It returns null when the view has no holder of
 * this adapter, otherwise the view `filterClickTarget` selects from the item root.
 */
package com.prilanor.android.module.pay

import android.view.MotionEvent
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.prilanor.android.view.recycler.itemclick.filterClickTarget
import com.prilanor.android.view.recycler.itemclick.findHolderForAdapter

class CoinAdapterTapClick(private val adapter: RecyclerView.Adapter<*>) : (View, MotionEvent) -> View? {
    override fun invoke(item: View, motionEvent: MotionEvent): View? {
        val holder = item.findHolderForAdapter(adapter)
        if (holder == null) return null
        return holder.filterClickTarget(holder.itemView, motionEvent)
    }
}
