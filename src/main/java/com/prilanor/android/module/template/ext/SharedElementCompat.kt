/*
 * Builds a lookup that maps an item id and template id to the view used as the exit shared
 * element, going from an adapter position to the visible view holder.
 */
package com.prilanor.android.module.template.ext

import android.view.View
import androidx.recyclerview.widget.RecyclerView

fun RecyclerView.exitSharedElementViewFinder(
    findScrollPosition: (id: Int, tplId: String) -> Int,
    findExitSharedElementView: (RecyclerView.ViewHolder) -> View?
): (Int, String) -> View? {
    return { id: Int, tplId: String ->
        val position = findScrollPosition(id, tplId)
        // A negative position means no match, and the holder is also null when that position has
        // no bound view.
        val holder = if (position < 0) null else findViewHolderForAdapterPosition(position)
        if (holder == null || holder.layoutPosition != holder.bindingAdapterPosition) {
            // no shared element while the holder's layout and adapter positions differ
            null
        } else {
            findExitSharedElementView(holder)
        }
    }
}
