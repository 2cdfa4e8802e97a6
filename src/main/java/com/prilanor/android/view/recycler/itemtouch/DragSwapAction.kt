/*
 * Swaps the items at the two positions through swapItems and always returns true, so every drag
 * step counts as a completed move.
 */
package com.prilanor.android.view.recycler.itemtouch

import com.prilanor.android.view.recycler.list.ListAdapter
import com.prilanor.android.view.recycler.list.swapItems

private object DragSwapAction: (ListAdapter<*, *>, Int, Int) -> Boolean {
    override fun invoke(adapter: ListAdapter<*, *>, from: Int, to: Int): Boolean {
        adapter.swapItems(from, to)
        return true
    }
}
