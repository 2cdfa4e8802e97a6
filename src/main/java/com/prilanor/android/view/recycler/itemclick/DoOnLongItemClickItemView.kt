package com.prilanor.android.view.recycler.itemclick

import android.view.View
import androidx.recyclerview.widget.RecyclerView

/**
 * Makes the holder's whole item view the long click target.
 */
object DoOnLongItemClickItemView : (RecyclerView.ViewHolder) -> View {
    override fun invoke(viewHolder: RecyclerView.ViewHolder): View { return viewHolder.itemView }
}
