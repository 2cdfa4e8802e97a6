/*
 * Works out where one child sits in its RecyclerView's span layout, so that divider code can
 * decide which edges to draw. update reads the parent's layout manager and fills the span numbers,
 * then derives four flags from them; the is… getters only return what the last update stored.
 * GridLayoutManager answers come from its spanSizeLookup, StaggeredGridLayoutManager answers come
 * from the child's layout params, and a LinearLayoutManager counts as one span. Until update runs,
 * the numbers are -1 and the flags are false.
 */
package com.prilanor.android.view.recycler.divider

import android.view.View
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.StaggeredGridLayoutManager
import com.prilanor.android.view.recycler.list.groupItemCount
import com.prilanor.android.view.recycler.list.indexInGroup
import com.prilanor.android.view.recycler.list.lastIndexInGroup

class SpanParams {
    private var firstSpan = false
    private var lastSpan = false
    private var groupFirst = false
    private var groupLast = false
    var spanCount = -1
        private set
    var spanSize = -1
        private set
    var spanIndex = -1
        private set
    private var spanGroupIndex = -1

    private fun RecyclerView.computeSpanCount(): Int {
        val layoutManager = layoutManager
        return when {
            // GridLayoutManager extends LinearLayoutManager, so this branch must stay before the
            // linear one, or grids would report a single span.
            layoutManager is GridLayoutManager -> {
                layoutManager.spanCount
            }
            layoutManager is StaggeredGridLayoutManager -> {
                layoutManager.spanCount
            }
            layoutManager is LinearLayoutManager -> {
                1
            }
            else -> -1
        }
    }

    private fun RecyclerView.computeSpanGroupIndex(position: Int): Int {
        val layoutManager = layoutManager
        return if (layoutManager is GridLayoutManager) {
            layoutManager.spanSizeLookup.getSpanGroupIndex(position, layoutManager.spanCount)
        } else {
            -1
        }
    }

    private fun RecyclerView.spanGroupIndexOf(child: View): Int {
        val position = getChildAdapterPosition(child)
        return computeSpanGroupIndex(position)
    }

    private fun RecyclerView.spanIndexOf(child: View): Int {
        val layoutManager = layoutManager
        return when {
            layoutManager is GridLayoutManager -> {
                val position = getChildAdapterPosition(child)
                layoutManager.spanSizeLookup.getSpanIndex(
                    position,
                    layoutManager.spanCount
                )
            }
            layoutManager is StaggeredGridLayoutManager -> {
                // The cast holds only when the child's params were created by a
                // StaggeredGridLayoutManager.
                val layoutParams = child.layoutParams as StaggeredGridLayoutManager.LayoutParams
                layoutParams.spanIndex
            }
            else -> -1
        }
    }

    private fun RecyclerView.spanSizeOf(child: View): Int {
        val layoutManager = layoutManager
        return if (layoutManager is GridLayoutManager) {
            val position = getChildAdapterPosition(child)
            layoutManager.spanSizeLookup.getSpanSize(position)
        } else 1
    }

    private fun RecyclerView.isGroupFirst(child: View, groupIndex: Int): Boolean {
        val positionInGroup = indexInGroup(child)
        val layoutManager = layoutManager
        return when {
            layoutManager is GridLayoutManager -> {
                // Steps back by indexInGroup(child) from the child's adapter position and tests
                // whether that position falls in the same span group as the child.
                val spanGroupIndex =
                    computeSpanGroupIndex(getChildAdapterPosition(child) - positionInGroup)
                groupIndex == spanGroupIndex
            }
            layoutManager is StaggeredGridLayoutManager -> {
                // With spanCount 2, for example, children at indexInGroup 0 and 1 are group-first,
                // and 2 and later are not.
                positionInGroup < layoutManager.spanCount
            }
            else -> false
        }
    }

    private fun RecyclerView.isLastSpan(child: View, spanIndex: Int): Boolean {
        // For example, spanCount 3, spanIndex 1 and spanSize 2 give 1 + 2 = 3, which is true.
        // Under a LinearLayoutManager, spanIndex is -1, so -1 + 1 = 0 never equals the count of 1.
        return spanIndex + spanSizeOf(child) == computeSpanCount()
    }

    private fun RecyclerView.isGroupLast(child: View, spanIndex: Int, groupIndex: Int): Boolean {
        val positionInGroup = indexInGroup(child)
        val layoutManager = layoutManager
        when {
            layoutManager is GridLayoutManager -> {
                // Steps forward by lastIndexInGroup(child) minus indexInGroup(child) and tests
                // whether that position still falls in the child's span group.
                val spanGroupIndex = computeSpanGroupIndex(
                    getChildAdapterPosition(child) + lastIndexInGroup(child) - positionInGroup
                )
                if (groupIndex == spanGroupIndex) return true
            }
            layoutManager is StaggeredGridLayoutManager -> {
                // For example, groupItemCount 5 and spanCount 2 give 3. indexInGroup 2 returns
                // false, indexInGroup 3 is true only at spanIndex 0, and indexInGroup 4 is true at
                // spanIndex 0 or 1. A negative difference is clamped to 0.
                val itemSpanGroupSize = groupItemCount(child) - layoutManager.spanCount

                if (positionInGroup < itemSpanGroupSize.coerceAtLeast(0)) return false
                if (spanIndex <= positionInGroup - itemSpanGroupSize.coerceAtLeast(0)) return true
            }
        }
        return false
    }

    /**
     * Must run for the child before any getter is read. The flag steps take spanIndex and
     * spanGroupIndex as arguments, so they stay after those assignments.
     */
    internal fun update(child: View, parent: RecyclerView) {
        spanCount = parent.computeSpanCount()
        spanSize = parent.spanSizeOf(child)
        spanIndex = parent.spanIndexOf(child)
        spanGroupIndex = parent.spanGroupIndexOf(child)
        firstSpan = spanIndex == 0
        lastSpan = parent.isLastSpan(child, spanIndex)
        groupFirst = parent.isGroupFirst(child, spanGroupIndex)
        groupLast = parent.isGroupLast(child, spanIndex, spanGroupIndex)
    }

    fun isGroupFirstSpan(): Boolean = groupFirst

    fun isFirstSpan(): Boolean = firstSpan

    fun isGroupLastSpan(): Boolean = groupLast

    fun isLastSpan(): Boolean = lastSpan

    companion object
}
