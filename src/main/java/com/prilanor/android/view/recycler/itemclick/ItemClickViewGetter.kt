/*
 * Maps a holder to its root itemView, for use as the target of a whole-row click.
 */
package com.prilanor.android.view.recycler.itemclick

import android.view.View
import androidx.recyclerview.widget.RecyclerView.ViewHolder

internal object ItemClickViewGetter : (ViewHolder) -> View {
    override fun invoke(holder: ViewHolder): View = holder.itemView
}
