/*
 * Helpers that read only itemCount. For an empty adapter, isLastItem matches only position -1, the
 * value RecyclerView uses for NO_POSITION.
 */
package com.prilanor.android.view.recycler.internal

import androidx.recyclerview.widget.RecyclerView

val RecyclerView.Adapter<*>.hasItems: Boolean
    get() = this.itemCount > 0

fun RecyclerView.Adapter<*>.isLastItem(position: Int): Boolean = position == this.itemCount - 1
