/*
 * Like the click filter, but target may return null, which yields null; otherwise the target is
 * returned only when the touch lands on it.
 */
package com.prilanor.android.view.recycler.itemclick

import android.view.MotionEvent
import android.view.View
import androidx.recyclerview.widget.RecyclerView

internal class LongClickTargetFilter<VH : RecyclerView.ViewHolder>(
    private val adapter: RecyclerView.Adapter<VH>,
    private val target: (holder: RecyclerView.ViewHolder) -> View?
) : (View, MotionEvent) -> View? {
    override fun invoke(itemView: View, event: MotionEvent): View? {
        return itemView.findHolderForAdapter(adapter)?.let { it.filterClickTarget(target(it), event) }
    }
}
