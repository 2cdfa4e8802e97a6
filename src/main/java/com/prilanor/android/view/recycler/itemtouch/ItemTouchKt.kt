/*
 * Registers the callback with the view's shared dispatcher and returns the same view for chaining.
 */
@file:JvmName("ItemTouchKt")

package com.prilanor.android.view.recycler.itemtouch

import androidx.recyclerview.widget.RecyclerView

fun <T: RecyclerView> T.addItemTouchCallback(callback: ItemTouchCallback): T {
    itemTouchDispatcher.addCallback(callback)
    return this
}
