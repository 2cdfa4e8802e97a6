@file:JvmName("ItemVisibleKt")

package com.prilanor.android.view.recycler.itemvisible

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.StaggeredGridLayoutManager

/**
 * The adapter position of the first visible item, or [RecyclerView.NO_POSITION].
 */
fun RecyclerView.findFirstVisiblePosition(): Int = layoutManager?.findFirstVisiblePosition()
    ?: RecyclerView.NO_POSITION

/**
 * The adapter position of the last visible item, or [RecyclerView.NO_POSITION].
 */
fun RecyclerView.findLastVisiblePosition(): Int = layoutManager?.findLastVisiblePosition()
    ?: RecyclerView.NO_POSITION

/**
 * True while the first item of the list is (at least partly) visible.
 */
fun RecyclerView.isItemVisible(): Boolean {
    val first = findFirstVisiblePosition()
    return first == 0
}

fun RecyclerView.LayoutManager.findFirstVisiblePosition(): Int = when (this) {
    is LinearLayoutManager -> findFirstVisibleItemPosition()
    is StaggeredGridLayoutManager -> findFirstVisibleItemPositions(null).filter { it >= 0 }.minOrNull()
        ?: RecyclerView.NO_POSITION
    else -> if (childCount > 0) getPosition(getChildAt(0)!!) else RecyclerView.NO_POSITION
}

fun RecyclerView.LayoutManager.findLastVisiblePosition(): Int = when (this) {
    is LinearLayoutManager -> findLastVisibleItemPosition()
    is StaggeredGridLayoutManager -> findLastVisibleItemPositions(null).maxOrNull() ?: RecyclerView.NO_POSITION
    else -> if (childCount > 0) getPosition(getChildAt(childCount - 1)!!) else RecyclerView.NO_POSITION
}

/**
 * How many items lie between the first and the last visible one, both counted.
 */
fun RecyclerView.LayoutManager.visibleItemCount(): Int {
    val first = findFirstVisiblePosition()
    val last = findLastVisiblePosition()
    if (first == RecyclerView.NO_POSITION || last == RecyclerView.NO_POSITION) return 0
    return last - first + 1
}

