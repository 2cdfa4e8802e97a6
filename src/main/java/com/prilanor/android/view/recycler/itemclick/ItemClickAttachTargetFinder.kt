/*
 * Picks the view inside a touched row that counts as the click target. It finds the adapter's
 * holder for itemView and keeps it only if its view type is delegate.typeId. It maps that holder
 * through target and passes the result, with the event, to filterClickTarget.
 */
package com.prilanor.android.view.recycler.itemclick

import android.view.MotionEvent
import android.view.View
import androidx.recyclerview.widget.RecyclerView.Adapter
import androidx.recyclerview.widget.RecyclerView.ViewHolder
import com.prilanor.android.view.recycler.multitype.ViewTypeDelegate

internal class ItemClickAttachTargetFinder<T: Any>(
    private val adapter: Adapter<*>,
    private val delegate: ViewTypeDelegate<T, *>,
    private val target: (ViewHolder) -> View
) : (View, MotionEvent) -> View? {
    override fun invoke(itemView: View, event: MotionEvent): View? {
        val holder = findHolderForAdapter(itemView, adapter)
        if (holder != null) {
            // p is null when the view type differs, and that null is still passed to
            // filterClickTarget.
            var p: View? = holder.findHolderOfViewType(delegate.typeId)?.let(target)
            p = holder.filterClickTarget(p, event)
            return p
        }
        return null
    }}
