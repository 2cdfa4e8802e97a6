/*
 * Stateless target choice that always uses the whole item view: from a holder it returns itemView,
 * and from a view plus touch event it returns that view, ignoring the event.
 */
package com.prilanor.android.view.recycler.itemclick

import android.view.MotionEvent
import android.view.View
import androidx.recyclerview.widget.RecyclerView

object DoOnItemClickItemView : (RecyclerView.ViewHolder) -> View, (View, MotionEvent) -> View {
    override fun invoke(viewHolder: RecyclerView.ViewHolder): View { return viewHolder.itemView }

    override fun invoke(itemView: View, event: MotionEvent): View = itemView
}
