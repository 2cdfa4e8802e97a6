@file:JvmName("ItemGroupKt")

package com.prilanor.android.view.recycler.list

import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.prilanor.android.view.recycler.concat.ViewAdapter

/*
 * A child's group is the adapter that bound it (its part of a ConcatAdapter, or the one adapter).
 */

/** The child was bound by a header or footer adapter. */
fun RecyclerView.isHeaderOrFooter(child: View): Boolean =
    getChildViewHolder(child)?.bindingAdapter is ViewAdapter<*>

/** The child's position within its group, or -1. */
fun RecyclerView.indexInGroup(child: View): Int =
    getChildViewHolder(child)?.bindingAdapterPosition ?: RecyclerView.NO_POSITION

/** How many items the child's group has. */
fun RecyclerView.groupItemCount(child: View): Int =
    getChildViewHolder(child)?.bindingAdapter?.itemCount ?: 0

/** The last position in the child's group. */
fun RecyclerView.lastIndexInGroup(child: View): Int = groupItemCount(child) - 1

/** The child is the first item of its group. */
fun RecyclerView.isFirstItem(child: View): Boolean = indexInGroup(child) == 0

/** The child is the last item of its group. */
fun RecyclerView.isLastItem(child: View): Boolean {
    val index = indexInGroup(child)
    return index != RecyclerView.NO_POSITION && index == lastIndexInGroup(child)
}
