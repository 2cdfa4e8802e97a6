/*
 * Picks the click target for a touch: finds the holder for adapter, then lets filterClickTarget
 * judge either its whole item view or, with a delegate, the item view of the matching view-type
 * holder.
 */
package com.prilanor.android.view.recycler.itemclick

import android.view.MotionEvent
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.prilanor.android.view.recycler.multitype.ViewTypeDelegate

class SimpleItemClickTarget(
    private val adapter: RecyclerView.Adapter<*>,
    private val delegate: ViewTypeDelegate<*, *>?,
) : (View, MotionEvent) -> View? {
    /**
     * Without a delegate every holder of adapter is eligible.
     */
    constructor(adapter: RecyclerView.Adapter<*>) : this(adapter, null)

    override fun invoke(itemView: View, event: MotionEvent): View? {
        val holder = itemView.findHolderForAdapter(adapter) ?: return null
        // With a delegate, null when the holder is not of its view type (as SimpleLongItemClickTarget).
        val target = if (delegate == null) holder.itemView else holder.findHolderOfViewType(delegate.typeId)?.itemView
        // target may be null here and is passed to filterClickTarget as it is.
        return holder.filterClickTarget(target, event)
    }
}
