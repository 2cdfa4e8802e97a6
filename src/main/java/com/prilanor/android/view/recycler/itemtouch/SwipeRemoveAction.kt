/*
 * Removes the swiped item at its position through removeItemAt; the direction argument is ignored.
 */
package com.prilanor.android.view.recycler.itemtouch

import com.prilanor.android.view.recycler.list.ListAdapter
import com.prilanor.android.view.recycler.list.removeItemAt

private object SwipeRemoveAction: (ListAdapter<*, *>, Int, Int) -> Unit {
    override fun invoke(adapter: ListAdapter<*, *>, position: Int, dir: Int) {
        adapter.removeItemAt(position)
    }
}
