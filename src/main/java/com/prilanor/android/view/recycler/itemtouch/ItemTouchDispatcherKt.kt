/*
 * Returns the dispatcher cached in the view's tag, creating and storing one on first access so
 * each RecyclerView shares a single dispatcher.
 */
@file:JvmName("ItemTouchDispatcherKt")

package com.prilanor.android.view.recycler.itemtouch

import androidx.recyclerview.widget.RecyclerView
import com.prilanor.android.view.recycler.R

val RecyclerView.itemTouchDispatcher: ItemTouchDispatcher get() {
    return (getTag(R.id.tag_item_touch_dispatcher) as? ItemTouchDispatcher) ?: ItemTouchDispatcher(this).also {
        setTag(R.id.tag_item_touch_dispatcher, it)
    }
}
