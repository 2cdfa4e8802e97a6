/*
 * Picks the view that a touch on p1 should count as clicking, limited to items whose view type the
 * delegate accepts.
 */
package com.prilanor.android.view.recycler.itemclick

import android.view.MotionEvent
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.prilanor.android.view.recycler.multitype.ViewTypeDelegate

internal class ClickTargetFinder4b(
    private val adapter: RecyclerView.Adapter<*>,
    private val delegate: ViewTypeDelegate<*,*>
):Function2<View, MotionEvent, View?>{

    override fun invoke(p1: View, p2: MotionEvent): View? {
        // Yields null when p1 has no holder for this adapter; if no nested holder passes
        // matchViewType, a null view goes to filterClickTarget.
        return p1.findHolderForAdapter(adapter)?.let {holder ->
            holder.findHolderOfViewType(comparator = delegate.matchViewType)?.let { target -> target.itemView } to holder
        }?.let { (view,holder) ->
            holder.filterClickTarget(view, p2)
        }
    }

}
