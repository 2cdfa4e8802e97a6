/*
 * Sizes and paints dividers for items of a linear list. getItemOffsets chooses each side's gap
 * from the list orientation, the enabled edge flags on DividerItemDecoration and whether the item
 * is first or last, then passes it to setOffsets. onDraw paints bands sized by the rect that
 * decorationRect returns for each child. In a HORIZONTAL list the left/right gaps separate items;
 * a VERTICAL list mirrors this. Both passes skip headers and footers, and removed holders have
 * their offsets cleared.
 */
package com.prilanor.android.view.recycler.divider

import android.graphics.Canvas
import android.graphics.Rect
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.isHeaderOrFooterOrRemoved
import androidx.recyclerview.widget.isViewHolderRemoved
import com.prilanor.android.view.recycler.list.isFirstItem
import com.prilanor.android.view.recycler.list.isHeaderOrFooter
import com.prilanor.android.view.recycler.list.isLastItem

/**
 * LinearDividerStrategy
 * 功能：线性布局分割线绘制策略，负责计算偏移与绘制
 */
internal object LinearDividerStrategy : DividerStrategy {

    /**
     * Painter for HORIZONTAL lists. Top and bottom bands span the full bounds width. The side
     * bands then run between the outer edges of those bands, pulled in by topInset and
     * bottomInset. Example: bounds.top 100, outsets.top 4 and topInset 2 give a top band of
     * 96..100 and side bands that start at 98.
     */
    private fun drawVerticalDividers(decoration: DividerItemDecoration, c: Canvas, view: View, outsets: Rect) {
        val bounds = decoration.edges.rectOf(view, include = true)

        // Top & Bottom
        val top = if (outsets.top > 0) bounds.top - outsets.top.also {
            decoration.drawRect(c, bounds.left, bounds.top - it, bounds.right, bounds.top)
        } else bounds.top

        val bottom = if (outsets.bottom > 0) bounds.bottom + outsets.bottom.also {
            decoration.drawRect(c, bounds.left, bounds.bottom, bounds.right, bounds.bottom + it)
        } else bounds.bottom

        // Content Drawing Area
        val drawTop = top + decoration.topInset
        val drawBottom = bottom - decoration.bottomInset

        // Left & Right
        if (outsets.left > 0) {
            decoration.drawRect(c, bounds.left - outsets.left, drawTop, bounds.left, drawBottom)
        }
        if (outsets.right > 0) {
            decoration.drawRect(c, bounds.right, drawTop, bounds.right + outsets.right, drawBottom)
        }
    }

    /**
     * Mirror for VERTICAL lists: side bands take the full height, and top/bottom bands run between
     * the widened sides, moved in by leftInset and rightInset.
     */
    private fun drawHorizontalDividers(decoration: DividerItemDecoration, c: Canvas, view: View, outsets: Rect) {
        val bounds = decoration.edges.rectOf(view, include = true)

        // Left & Right
        val left = if (outsets.left > 0) bounds.left - outsets.left.also {
            decoration.drawRect(c, bounds.left - it, bounds.top, bounds.left, bounds.bottom)
        } else bounds.left

        val right = if (outsets.right > 0) bounds.right + outsets.right.also {
            decoration.drawRect(c, bounds.right, bounds.top, bounds.right + it, bounds.bottom)
        } else bounds.right

        // Content Drawing Area
        val drawLeft = left + decoration.leftInset
        val drawRight = right - decoration.rightInset

        // Top & Bottom
        if (outsets.top > 0) {
            decoration.drawRect(c, drawLeft, bounds.top - outsets.top, drawRight, bounds.top)
        }
        if (outsets.bottom > 0) {
            decoration.drawRect(c, drawLeft, bounds.bottom, drawRight, bounds.bottom + outsets.bottom)
        }
    }

    /**
     * Offsets for a HORIZONTAL list. The start gap appears only before the first item, and only
     * when leftEnabled is on. The end gap follows every item but the last, and the last too when
     * rightEnabled is on. Example: horizontalSize 4 with both side flags off gives start/end of
     * 0/4 for the first and middle items and 0/0 for the last.
     */
    private fun applyVerticalOffsets(view: View, parent: RecyclerView, decoration: DividerItemDecoration) {
        val top = if (decoration.topEnabled) decoration.verticalSize else 0
        val bottom = if (decoration.bottomEnabled) decoration.verticalSize else 0
        val start = if (decoration.leftEnabled && parent.isFirstItem(view)) decoration.horizontalSize else 0
        val end = if (decoration.rightEnabled || !parent.isLastItem(view)) decoration.horizontalSize else 0

        // In a reversed layout start and end trade physical sides.
        val (left, right) = if (isReversed(parent)) end to start else start to end
        decoration.setOffsets(view, left, top, right, bottom)
    }

    /**
     * Same rule turned a quarter turn for a VERTICAL list: top only above the first item, bottom
     * after all but the last unless bottomEnabled is on, and the two swap when reversed.
     */
    private fun applyHorizontalOffsets(view: View, parent: RecyclerView, decoration: DividerItemDecoration) {
        val start = if (decoration.leftEnabled) decoration.horizontalSize else 0
        val end = if (decoration.rightEnabled) decoration.horizontalSize else 0
        val top = if (decoration.topEnabled && parent.isFirstItem(view)) decoration.verticalSize else 0
        val bottom = if (decoration.bottomEnabled || !parent.isLastItem(view)) decoration.verticalSize else 0

        val (topFinal, bottomFinal) = if (isReversed(parent)) bottom to top else top to bottom
        decoration.setOffsets(view, start, topFinal, end, bottomFinal)
    }

    /**
     * Headers and footers keep their offsets untouched; removed holders get cleared offsets and
     * reserve no divider space.
     */
    override fun getItemOffsets(view: View, parent: RecyclerView, decoration: DividerItemDecoration) {
        if (parent.isHeaderOrFooter(view)) return
        if (parent.isViewHolderRemoved(view)) {
            decoration.clearOffsets(view)
            return
        }

        when (getOrientation(parent)) {
            RecyclerView.HORIZONTAL -> applyVerticalOffsets(view, parent, decoration)
            RecyclerView.VERTICAL -> applyHorizontalOffsets(view, parent, decoration)
        }
    }

    /**
     * Children that have no decoration rect are skipped along with headers, footers and removed
     * holders. Saving first and restoring in finally undoes any canvas changes made by shouldDraw
     * or the draws, even if drawing throws.
     */
    override fun onDraw(c: Canvas, parent: RecyclerView, decoration: DividerItemDecoration) {
        val restoreCount = c.save()
        try {
            val orientation = getOrientation(parent)
            shouldDraw(c, parent)

            val childCount = parent.childCount
            for (i in 0 until childCount) {
                val child = parent.getChildAt(i)
                if (parent.isHeaderOrFooterOrRemoved(child)) continue

                decoration.decorationRect(child)?.let { outsets ->
                    when (orientation) {
                        RecyclerView.HORIZONTAL -> drawVerticalDividers(decoration, c, child, outsets)
                        RecyclerView.VERTICAL -> drawHorizontalDividers(decoration, c, child, outsets)
                    }
                }
            }
        } finally {
            c.restoreToCount(restoreCount)
        }
    }
}
