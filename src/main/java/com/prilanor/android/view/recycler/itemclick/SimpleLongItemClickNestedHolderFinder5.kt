/*
 * Picks the long-click target view by finding the touched view's holder in the adapter and giving
 * filterClickTarget the item view of a holder that matches the delegate's view type.
 */
package com.prilanor.android.view.recycler.itemclick

import android.view.MotionEvent
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.prilanor.android.view.recycler.multitype.ViewTypeDelegate

class SimpleLongItemClickNestedHolderFinder5(
    private val adapter: RecyclerView.Adapter<*>,
    private val delegate: ViewTypeDelegate<*, *>,
) : (View, MotionEvent) -> View? {
    override fun invoke(itemView: View, event: MotionEvent): View? {
        val holder = itemView.findHolderForAdapter(adapter)
        if (holder == null) {
            return null
        }

        // item view of the holder with this delegate's view type, if any
        val child = holder.findHolderOfViewType(delegate.typeId)?.itemView

        // child is null when no holder of that view type is found, and it is still passed on with
        // the event.
        return holder.filterClickTarget(child, event)
    }
}
