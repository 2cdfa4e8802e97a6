/*
 * Finds the click target for a touch on an item view. It looks up the adapter's holder and
 * requires its view type to match delegate.typeId. It selects a view with target and then refines
 * the choice with filterClickTarget and the MotionEvent.
 */
package com.prilanor.android.view.recycler.itemclick

import android.view.MotionEvent
import android.view.View
import androidx.recyclerview.widget.RecyclerView.Adapter
import androidx.recyclerview.widget.RecyclerView.ViewHolder
import com.prilanor.android.view.recycler.multitype.ViewTypeDelegate

internal class ItemClickTargetFinder<T : Any>(
    private val adapter: Adapter<*>,
    private val delegate: ViewTypeDelegate<T, *>,
    private val target: (ViewHolder) -> View
) : (View, MotionEvent) -> View? {
    override fun invoke(itemView: View, event: MotionEvent): View? {
        val holder = findHolderForAdapter(itemView, adapter)
        if (holder != null) {
            var p: View? = holder.findHolderOfViewType(delegate.typeId)?.let(target)
            p = holder.filterClickTarget(p, event)
            return p
        }
        // An itemView that has no holder of this adapter yields no target.
        return null
    }}
