/*
 * Picks the long-press target view. It finds adapter's holder for the item view and looks up the
 * holder with the delegate's type id. filterClickTarget then checks that holder's itemView against
 * the event.
 */
package com.prilanor.android.view.recycler.itemclick

import android.view.MotionEvent
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.prilanor.android.view.recycler.multitype.ViewTypeDelegate

class SimpleLongItemClickTargetOfType(
    private val adapter: RecyclerView.Adapter<*>,
    private val delegate: ViewTypeDelegate<*, *>,
) : (View, MotionEvent) -> View? {
    override fun invoke(itemView: View, event: MotionEvent): View? {
        // The result is null when itemView has no holder for adapter.
        val holder = itemView.findHolderForAdapter(adapter) ?: return null
        val target = holder.findHolderOfViewType(delegate.typeId)?.itemView
        return holder.filterClickTarget(target, event)
    }
}
