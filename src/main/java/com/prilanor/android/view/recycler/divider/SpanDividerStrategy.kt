/*
 * Sizes and paints dividers for span-based grids according to each cell's span position.
 * getItemOffsets turns on the grid's span caches, creates or refreshes a SpanParams kept as a view
 * tag, and splits each gap between neighbouring spans. onDraw only reads that tag back, so a child
 * is painted only after getItemOffsets has tagged it. For each child a configure*Flags helper
 * writes the sides to paint into the shared decoration.edges, and the draw helper reads them right
 * after, so the two calls stay paired per child.
 */
package com.prilanor.android.view.recycler.divider

import android.graphics.Canvas
import android.view.View
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.StaggeredGridLayoutManager
import androidx.recyclerview.widget.isHeaderOrFooterOrRemoved
import androidx.recyclerview.widget.isViewHolderRemoved
import com.prilanor.android.view.recycler.R
import com.prilanor.android.view.recycler.list.isHeaderOrFooter

/**
 * SpanDividerStrategy
 * 功能：网格布局分割线绘制策略，按 span 与组信息计算偏移
 */
internal object SpanDividerStrategy : DividerStrategy {

    /**
     * Only a GridLayoutManager has a SpanSizeLookup; other managers return here. Each cache flag
     * is written only while it is off, so the per-item calls leave it alone afterwards.
     */
    private fun enableSpanIndexCache(parent: RecyclerView) {
        val layoutManager = parent.layoutManager as? GridLayoutManager ?: return
        val spanSizeLookup = layoutManager.spanSizeLookup ?: return
        if (!spanSizeLookup.isSpanIndexCacheEnabled) {
            spanSizeLookup.isSpanIndexCacheEnabled = true
        }
        if (!spanSizeLookup.isSpanGroupIndexCacheEnabled) {
            spanSizeLookup.isSpanGroupIndexCacheEnabled = true
        }
    }

    /**
     * Painter for HORIZONTAL grids. The top/bottom bands are pulled in by leftInset/rightInset at
     * the group's first and last span, and the two insets trade places when reversed. Then top and
     * bottom grow by any band drawn and shrink by topInset/bottomInset at the first or last span.
     * The side bands are drawn between the results.
     */
    private fun drawVerticalSpanDividers(
        decoration: DividerItemDecoration,
        c: Canvas,
        view: View,
        parent: RecyclerView,
        params: SpanParams
    ) {
        // Must run first: it sets the edge flags that the checks below read.
        parent.configureVerticalFlags(decoration, params)
        val bounds = decoration.edges.rectOf(view, include = false)


        val reversed = isReversed(parent)

        var top = bounds.top
        var bottom = bounds.bottom

        val left = when {
            !reversed && params.isGroupFirstSpan() ->
                bounds.left + decoration.leftInset
            reversed && params.isGroupLastSpan() ->
                bounds.left + decoration.rightInset
            else -> bounds.left
        }

        val right = when {
            !reversed && params.isGroupLastSpan() ->
                bounds.right - decoration.rightInset
            reversed && params.isGroupFirstSpan() ->
                bounds.right - decoration.leftInset
            else -> bounds.right
        }

        // Example: bounds.top 100, verticalSize 6 and topInset 2 on a first span give a top band
        // of 94..100, and the side bands then start at 96.
        if (decoration.edges.hasTop) {
            top -= decoration.verticalSize
            decoration.drawRect(c, left, top, right, bounds.top)
        }
        if (decoration.edges.hasBottom) {
            bottom += decoration.verticalSize
            decoration.drawRect(c, left, bounds.bottom, right, bottom)
        }

        if (params.isFirstSpan()) {
            top += decoration.topInset
        }
        if (params.isLastSpan()) {
            bottom -= decoration.bottomInset
        }

        if (decoration.edges.hasLeft) {
            decoration.drawRect(c, bounds.left - decoration.horizontalSize, top, bounds.left, bottom)
        }
        if (decoration.edges.hasRight) {
            decoration.drawRect(c, bounds.right, top, bounds.right + decoration.horizontalSize, bottom)
        }
    }

    /**
     * Mirror for VERTICAL grids: the side bands are trimmed by topInset/bottomInset at group ends,
     * and the top/bottom bands run between the widened and inset left/right.
     */
    private fun drawHorizontalSpanDividers(
        decoration: DividerItemDecoration,
        c: Canvas,
        view: View,
        parent: RecyclerView,
        params: SpanParams
    ) {
        parent.configureHorizontalFlags(decoration, params)
        val bounds = decoration.edges.rectOf(view, include = false)

        val reversed = isReversed(parent)

        var left = bounds.left
        var right = bounds.right

        val top = when {
            !reversed && params.isGroupFirstSpan() ->
                bounds.top + decoration.topInset
            reversed && params.isGroupLastSpan() ->
                bounds.top + decoration.bottomInset
            else -> bounds.top
        }

        val bottom = when {
            !reversed && params.isGroupLastSpan() ->
                bounds.bottom - decoration.bottomInset
            reversed && params.isGroupFirstSpan() ->
                bounds.bottom - decoration.topInset
            else -> bounds.bottom
        }

        if (decoration.edges.hasLeft) {
            left -= decoration.horizontalSize
            decoration.drawRect(c, left, top, bounds.left, bottom)
        }
        if (decoration.edges.hasRight) {
            right += decoration.horizontalSize
            decoration.drawRect(c, bounds.right, top, right, bottom)
        }

        if (params.isFirstSpan()) {
            left += decoration.leftInset
        }
        if (params.isLastSpan()) {
            right -= decoration.rightInset
        }

        if (decoration.edges.hasTop) {
            decoration.drawRect(c, left, bounds.top - decoration.verticalSize, right, bounds.top)
        }
        if (decoration.edges.hasBottom) {
            decoration.drawRect(c, left, bounds.bottom, right, bounds.bottom + decoration.verticalSize)
        }
    }

    /**
     * Read-only lookup that returns null for children obtainSpanParams never tagged.
     */
    private fun View.getSpanParams(): SpanParams? = getTag(R.id.tag_span_params) as? SpanParams

    private fun RecyclerView.isStaggered(): Boolean {
        return layoutManager is StaggeredGridLayoutManager
    }

    /**
     * Decides which sides of a HORIZONTAL-grid cell get painted. With both edge flags on, only the
     * first span paints a top band and every span paints a bottom, so inner gaps are drawn once.
     * With neither on, every span but the last paints its bottom. A staggered manager forces both
     * bands on the group's last span. Left needs leftEnabled and the group's first span. Right is
     * painted unless rightEnabled is off on the group's last span. Reversal swaps left and right.
     */
    private fun RecyclerView.configureVerticalFlags(
        decoration: DividerItemDecoration,
        params: SpanParams
    ) {
        val top: Boolean
        val bottom: Boolean
        when {
            decoration.topEnabled && decoration.bottomEnabled -> {
                top = params.isFirstSpan()
                bottom = true
            }

            decoration.topEnabled && !decoration.bottomEnabled -> {
                top = true
                bottom = false
            }

            !decoration.topEnabled && decoration.bottomEnabled -> {
                top = false
                bottom = true
            }

            else -> {
                top = false
                bottom = !params.isLastSpan()
            }
        }

        val finalTop = top || (this.isStaggered() && params.isGroupLastSpan())
        val finalBottom = bottom || (this.isStaggered() && params.isGroupLastSpan())

        val startFirst: Boolean
        val endLast: Boolean
        if (decoration.leftEnabled && params.isGroupFirstSpan()) {
            startFirst = true
        } else {
            startFirst = false
        }
        if (decoration.rightEnabled || !params.isGroupLastSpan()) {
            endLast = true
        } else {
            endLast = false
        }

        val hasLeft = if (isReversed(this)) endLast else startFirst
        val hasRight = if (isReversed(this)) startFirst else endLast
        decoration.edges.setFlags(hasLeft, finalTop, hasRight, finalBottom)
    }

    /**
     * Top and bottom are split by span. Left and right follow the group-position rule of
     * configureVerticalFlags. With only one edge flag on, every cell takes the whole verticalSize
     * on that side.
     */
    private fun RecyclerView.applyVerticalSpanOffsets(
        decoration: DividerItemDecoration,
        view: View,
        params: SpanParams
    ) {
        var top = 0
        var bottom = 0

        when {
            decoration.topEnabled && !decoration.bottomEnabled -> {
                top = decoration.verticalSize
            }

            !decoration.topEnabled && decoration.bottomEnabled -> {
                bottom = decoration.verticalSize
            }

            decoration.topEnabled && decoration.bottomEnabled -> {
                // Splits each gap so every cell gives up the same total space. With spanCount 3
                // and verticalSize 9, spans 0, 1 and 2 get top/bottom of 9/3, 6/6 and 3/9, so the
                // outer edges are 9 and each inner gap is 3+6 = 9. Integer division can shift a
                // pixel.
                top = decoration.verticalSize - params.spanIndex * decoration.verticalSize / params.spanCount
                // Bottom uses the cell's far span edge, spanIndex + spanSize, and multiplies
                // before dividing. Example: spanCount 3, verticalSize 9 and a cell at span 0 with
                // spanSize 2 give top 9 and bottom 6.
                bottom = (params.spanIndex + params.spanSize) * decoration.verticalSize / params.spanCount
            }

            // Neither edge: outer sides get nothing. With spanCount 3 and verticalSize 9, spans 0,
            // 1 and 2 get 0/6, 3/3 and 6/0, so each inner gap is 9.
            !decoration.topEnabled && !decoration.bottomEnabled -> {
                top = params.spanIndex * decoration.verticalSize / params.spanCount
                bottom = decoration.verticalSize - (params.spanIndex + params.spanSize) * decoration.verticalSize / params.spanCount
            }
        }

        val startFirst: Boolean
        val endLast: Boolean
        if (decoration.leftEnabled && params.isGroupFirstSpan()) {
            startFirst = true
        } else {
            startFirst = false
        }
        if (decoration.rightEnabled || !params.isGroupLastSpan()) {
            endLast = true
        } else {
            endLast = false
        }

        val hasStart = if (isReversed(this)) endLast else startFirst
        val hasEnd = if (isReversed(this)) startFirst else endLast
        val left = if (hasStart) decoration.horizontalSize else 0
        val right = if (hasEnd) decoration.horizontalSize else 0
        decoration.setOffsets(view, left, top, right, bottom)
    }

    /**
     * Reuses the SpanParams already tagged on the view and creates and tags one on first use. It
     * then refreshes the params through update on every call.
     */
    private fun RecyclerView.obtainSpanParams(view: View): SpanParams {
        val params = view.getTag(R.id.tag_span_params) as? SpanParams ?: SpanParams().also { view.setTag(R.id.tag_span_params, it) }
        params.update(view, this)
        return params
    }

    /**
     * Counterpart of configureVerticalFlags for VERTICAL grids with the axes swapped. Left/right
     * come from span position, top/bottom from group position, and a staggered manager forces both
     * sides on the group's last span.
     */
    private fun RecyclerView.configureHorizontalFlags(
        decoration: DividerItemDecoration,
        params: SpanParams
    ) {
        val start: Boolean
        val end: Boolean
        when {
            decoration.leftEnabled && decoration.rightEnabled -> {
                start = params.isFirstSpan()
                end = true
            }

            decoration.leftEnabled && !decoration.rightEnabled -> {
                start = true
                end = false
            }

            !decoration.leftEnabled && decoration.rightEnabled -> {
                start = false
                end = true
            }

            else -> {
                start = false
                end = !params.isLastSpan()
            }
        }

        val finalStart = start || (this.isStaggered() && params.isGroupLastSpan())
        val finalEnd = end || (this.isStaggered() && params.isGroupLastSpan())

        val topFirst: Boolean
        val bottomLast: Boolean
        if (decoration.topEnabled && params.isGroupFirstSpan()) {
            topFirst = true
        } else {
            topFirst = false
        }
        if (decoration.bottomEnabled || !params.isGroupLastSpan()) {
            bottomLast = true
        } else {
            bottomLast = false
        }

        val hasTop = if (isReversed(this)) bottomLast else topFirst
        val hasBottom = if (isReversed(this)) topFirst else bottomLast
        decoration.edges.setFlags(finalStart, hasTop, finalEnd, hasBottom)
    }

    /**
     * Left and right are split by span as in applyVerticalSpanOffsets. Top appears on the group's
     * first span only when topEnabled is on. Bottom appears on all but the group's last span
     * unless bottomEnabled is on. The two swap when reversed.
     */
    private fun RecyclerView.applyHorizontalSpanOffsets(
        decoration: DividerItemDecoration,
        view: View,
        params: SpanParams
    ) {
        val left: Int
        val right: Int
        when {
            decoration.leftEnabled && !decoration.rightEnabled -> {
                left = decoration.horizontalSize
                right = 0
            }

            !decoration.leftEnabled && decoration.rightEnabled -> {
                left = 0
                right = decoration.horizontalSize
            }

            decoration.leftEnabled && decoration.rightEnabled -> {
                // Same split as applyVerticalSpanOffsets on the horizontal axis. For example,
                // spanCount 4 and horizontalSize 8 give left/right of 8/2, 6/4, 4/6 and 2/8, so
                // every inner gap is 8.
                left = decoration.horizontalSize - params.spanIndex * decoration.horizontalSize / params.spanCount
                right = (params.spanIndex + params.spanSize) * decoration.horizontalSize / params.spanCount
            }

            // Neither edge: with spanCount 4 and horizontalSize 8, spans 0 to 3 get 0/6, 2/4, 4/2
            // and 6/0, so the outer edges are 0 and each inner gap is 8.
            !decoration.leftEnabled && !decoration.rightEnabled -> {
                left = params.spanIndex * decoration.horizontalSize / params.spanCount
                right = decoration.horizontalSize - (params.spanIndex + params.spanSize) * decoration.horizontalSize / params.spanCount
            }

            else -> {
                left = 0
                right = 0
            }
        }

        val topFirst: Boolean
        val bottomLast: Boolean
        if (decoration.topEnabled && params.isGroupFirstSpan()) {
            topFirst = true
        } else {
            topFirst = false
        }
        if (decoration.bottomEnabled || !params.isGroupLastSpan()) {
            bottomLast = true
        } else {
            bottomLast = false
        }

        val hasStart = if (isReversed(this)) bottomLast else topFirst
        val hasEnd = if (isReversed(this)) topFirst else bottomLast
        val top = if (hasStart) decoration.verticalSize else 0
        val bottom = if (hasEnd) decoration.verticalSize else 0
        decoration.setOffsets(view, left, top, right, bottom)
    }

    /**
     * Headers and footers keep their offsets untouched; removed holders are cleared.
     */
    override fun getItemOffsets(view: View, parent: RecyclerView, decoration: DividerItemDecoration) {
        if (parent.isHeaderOrFooter(view)) return
        if (parent.isViewHolderRemoved(view)) {
            decoration.clearOffsets(view)
            return
        }

        // Ensure the LayoutManager is using optimized
        // span information lookups
        enableSpanIndexCache(parent)

        // Writes the span tag that onDraw later depends on.
        val params = parent.obtainSpanParams(view)

        when (getOrientation(parent)) {
            RecyclerView.HORIZONTAL -> {
                parent.applyVerticalSpanOffsets(decoration, view, params)
            }

            RecyclerView.VERTICAL -> {
                parent.applyHorizontalSpanOffsets(decoration, view, params)
            }
        }
    }

    /**
     * Children with no span tag are skipped, since their flags and bounds cannot be worked out.
     * The save/restore pair undoes canvas changes made by shouldDraw or the draws, even if drawing
     * throws.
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

                val spanParams = child.getSpanParams()?:continue

                when (orientation) {
                    RecyclerView.HORIZONTAL -> {
                        drawVerticalSpanDividers(decoration, c, child, parent, spanParams)
                    }

                    RecyclerView.VERTICAL -> {
                        drawHorizontalSpanDividers(decoration, c, child, parent, spanParams)
                    }
                }
            }
        } finally {
            c.restoreToCount(restoreCount)
        }
    }
}
