/*
 * For a touched item view, returns whatever filterClickTarget picks for that view's holder, or
 * null when the view has no holder from the wrapped adapter.
 */
package com.prilanor.android.module.pay

import android.view.MotionEvent
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.prilanor.android.view.recycler.itemclick.filterClickTarget
import com.prilanor.android.view.recycler.itemclick.findHolderForAdapter

internal class VipAdapterTouchListener(
    private val adapter: RecyclerView.Adapter<*>,
) : Function2<View, MotionEvent, View?> {

    override fun invoke(itemView: View, motionEvent: MotionEvent): View? {
        val holder = itemView.findHolderForAdapter(adapter) ?: return null
        return holder.filterClickTarget(holder.itemView, motionEvent)
    }
}
