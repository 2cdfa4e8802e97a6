/*
 * Decides which view a touch on p1 counts as clicking, for items whose view type the delegate
 * matches.
 */
package com.prilanor.android.view.recycler.itemclick

import android.view.MotionEvent
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.prilanor.android.view.recycler.multitype.ViewTypeDelegate

internal class ClickTargetFinder5(
    private val adapter: RecyclerView.Adapter<*>,
    private val delegate: ViewTypeDelegate<*,*>
):Function2<View, MotionEvent, View?>{

    override fun invoke(p1: View, p2: MotionEvent): View? {
        // Yields null if p1 has no holder for the adapter; when no nested holder matches
        // matchViewType, filterClickTarget receives a null view.
        return p1.findHolderForAdapter(adapter)?.let {holder ->
            holder.findHolderOfViewType(comparator = delegate.matchViewType)?.let { target -> target.itemView } to holder
        }?.let { (view,holder) ->
            holder.filterClickTarget(view, p2)
        }
    }

}
