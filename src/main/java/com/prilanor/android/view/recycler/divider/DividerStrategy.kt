package com.prilanor.android.view.recycler.divider

import android.graphics.Canvas
import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.StaggeredGridLayoutManager

/**
 * Sets the item offsets and draws the divider bars for one kind of layout manager.
 */
internal interface DividerStrategy {

    fun getItemOffsets(view: View, parent: RecyclerView, decoration: DividerItemDecoration)

    fun onDraw(c: Canvas, parent: RecyclerView, decoration: DividerItemDecoration)

    /** The layout runs from the end (right or bottom) to the start. */
    fun isReversed(parent: RecyclerView): Boolean = when (val lm = parent.layoutManager) {
        is LinearLayoutManager -> lm.reverseLayout
        is StaggeredGridLayoutManager -> lm.reverseLayout
        else -> false
    }

    /** The scroll orientation of the layout manager; vertical when it has none. */
    fun getOrientation(parent: RecyclerView): Int = when (val lm = parent.layoutManager) {
        is LinearLayoutManager -> lm.orientation
        is StaggeredGridLayoutManager -> lm.orientation
        else -> RecyclerView.VERTICAL
    }

    /** Keeps the bars inside the padding when the list clips to it. */
    fun shouldDraw(c: Canvas, parent: RecyclerView) {
        if (parent.clipToPadding) {
            c.clipRect(
                parent.paddingLeft, parent.paddingTop,
                parent.width - parent.paddingRight, parent.height - parent.paddingBottom
            )
        }
    }
}
