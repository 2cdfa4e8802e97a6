/*
 * Draws the tab strip's selection indicator as a filled rectangle, with rounded corners when a
 * radius is set, and moves it as the pager scrolls. attach copies the tab list from the delegate,
 * sets the paint colour and shadow, then posts a first bounds computation to the container so it
 * runs after the tabs are measured. onPageScrolled and scrollToTab record the current index,
 * direction, step and offsets, then invalidate the tab layout. draw then rebuilds indicatorRect
 * from those fields through updateIndicator. TRANS slides the rectangle toward the neighbouring
 * tab, while STICK stretches one edge toward it before pulling the other edge after it.
 */
package com.prilanor.android.pager.tabstrip

import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.Rect
import android.view.ViewGroup
import android.view.ViewGroup.LayoutParams.MATCH_PARENT
import com.prilanor.android.pager.tabstrip.attr.CommonTabBasicAttr.Anim.STICK
import com.prilanor.android.pager.tabstrip.attr.CommonTabBasicAttr.Anim.TRANS
import com.prilanor.android.pager.tabstrip.attr.CommonTabBasicAttr
import com.prilanor.android.pager.tabstrip.attr.CommonTabIndicatorAttr
import kotlin.math.max
import kotlin.math.min

class CommonTabIndicator(
    private val indicatorAttr: CommonTabIndicatorAttr,
    private val basicAttr: CommonTabBasicAttr,
    private val delegate: CommonTabDelegate
) {

    /**
     * Index of the tab the indicator rests on. draw reads tabs[currIndex] directly, so the index
     * must stay within tabs whenever tabs is non-empty.
     */
    var currIndex: Int = 0
    private val tabRect: Rect = Rect()
    private val paint = Paint().apply {
        isAntiAlias = true
        style = Paint.Style.FILL_AND_STROKE
    }

    /**
     * Holds the tab references copied from delegate.tabItems in attach. Later changes to the
     * delegate's list are not seen until attach runs again.
     */
    val tabs = ArrayList<CommonTabItem>()

    /**
     * Only its left and right are rebuilt on every draw. Its top and bottom keep the values
     * computeTabRect gave it in postIndicatorUpdate.
     */
    private val indicatorRect = Rect()
    /**
     * Scratch bounds for STICK mode, filled with the resting bounds of the neighbouring tab.
     */
    private val targetRect = Rect()

    /**
     * Fraction from onPageScrolled. scrollToTab resets it to 1.0.
     */
    private var positionOffset = 1.0f

    /**
     * Horizontal pixel shift applied in TRANS mode. It is 0 whenever the indicator snaps to a tab.
     */
    private var scrollOffset = 0

    /**
     * Set by the caller. While false, updateIndicator skips the width interpolation and the STICK
     * stretching, though TRANS still adds scrollOffset.
     */
    var scrolling = false

    private val p = Paint().apply {
        isAntiAlias = true
        style = Paint.Style.FILL_AND_STROKE
        color = Color.GREEN
    }

    /**
     * Distance in tabs to the target tab, so a multi-page move animates toward currIndex plus or
     * minus step.
     */
    private var step: Int = 1

    /**
     * True when the pager position equals currIndex, so the neighbour lies to the right; false
     * means it lies to the left.
     */
    private var forward: Boolean = true

    fun attach(container: ViewGroup) {
        val contentRect = delegate.contentRect
        val tabs = delegate.tabItems

        this.tabRect.set(contentRect)

        this.tabs.clear()
        this.tabs.addAll(tabs)

        paint.color = indicatorAttr.color

        val shadowRadius = indicatorAttr.shadowRadius
        val shadowOffsetX = indicatorAttr.shadowX
        val shadowOffsetY = indicatorAttr.shadowY
        val shadowColor = indicatorAttr.shadowColor
        // The shadow settings are converted to float pixels and apply to both the rounded and the
        // square drawing path.
        paint.setShadowLayer(shadowRadius.toFloat(), shadowOffsetX.toFloat(), shadowOffsetY.toFloat(), shadowColor)

        // With no tabs, no update is posted; draw also returns early in that case.
        if (tabs.isEmpty()) return

        // Ensure that indicator can be updated after all the views has been volumed.
        container.post { postIndicatorUpdate(this) }
    }

    companion object {
        /**
         * Computes the resting bounds of currIndex into indicatorRect, including top and bottom,
         * and then invalidates the layout so a draw follows once the tabs have measured sizes.
         */
        private fun postIndicatorUpdate(indicator: CommonTabIndicator) {
            // Post draw function to queue for ensuring views volumed completely.
            indicator.computeTabRect(indicator.currIndex, indicator.indicatorRect)
            indicator.delegate.tabLayout.invalidate()
        }
    }

    /**
     * Bounds are recomputed before each paint, so every invalidate picks up the latest index and
     * offsets.
     */
    fun draw(canvas: Canvas) {
        if (tabs.isEmpty()) return

        updateIndicator()

        val indicatorCorner = indicatorAttr.radius
        // A positive radius is used for both corner axes; zero or a negative radius gives square
        // corners.
        if (indicatorCorner > 0) {
            canvas.drawRoundRect(
                indicatorRect.left.toFloat(), indicatorRect.top.toFloat(),
                indicatorRect.right.toFloat(), indicatorRect.bottom.toFloat(),
                indicatorCorner.toFloat(), indicatorCorner.toFloat(), paint
            )
        }else {
            canvas.drawRect(indicatorRect, paint)
        }
    }

    /**
     * Snaps straight to index by clearing the TRANS shift and treating the move as complete.
     */
    fun scrollToTab(index: Int) {
        this.currIndex = index
        scrollOffset = 0
        positionOffset = 1.0f

        delegate.tabLayout.invalidate()
    }

    /*
        compute the indicator bounding(l, t, r, b) and move to x(translate)
     */
    fun onPageScrolled(position: Int, positionOffset: Float, step: Int = 1) {
        // Positions at or past the end of the tab list are ignored.
        if (tabs.size <= position) return

        this.positionOffset = positionOffset
        this.step = step
        forward = currIndex == position

        // A zero offset at a later position means the pager has landed there, so the indicator
        // snaps instead of interpolating. For example, currIndex 1 with position 2 and offset 0
        // calls scrollToTab(2).
        if (position > currIndex && positionOffset == 0f) { // if position > `current state`, scroll to `position`
            scrollToTab(position)
            return
        }

        // Moving forward from the last tab, or backward from the first, has no neighbour, so
        // nothing changes.
        if (currIndex == position && currIndex >= tabs.size - 1) return
        if (!forward && currIndex <= 0) return

        when (basicAttr.indicatorAnim) {
            TRANS -> {
                if (forward) {
                    // The shift is the distance between the centres of the two tabs, scaled by the
                    // offset. With the current tab at left 50 and width 100 (centre 100), and the
                    // target at left 200 and width 100 (centre 250), an offset of 0.4 gives 150 ×
                    // 0.4 = 60.
                    scrollOffset = ((tabs[currIndex + step].measuredWidth / 2 + tabs[currIndex + step].left
                            - (tabs[currIndex].measuredWidth / 2 + tabs[currIndex].left).toFloat()) * positionOffset).toInt()
                } else {
                    // Going backward, the offset rises toward 1 as the pager nears currIndex, so
                    // the negative centre distance is scaled by 1 − offset. A distance of 150 at
                    // offset 0.8 gives −30.
                    scrollOffset =
                        -((tabs[currIndex].measuredWidth / 2 + tabs[currIndex].left - (tabs[currIndex - step].measuredWidth / 2 + tabs[currIndex - step].left).toFloat()) * (1.0f - positionOffset)).toInt()
                }
            }
            else -> { }
        }
        // STICK only records the offsets here; its shape is worked out in draw.
        delegate.tabLayout.invalidate()
    }

    /* compute the indicator bounding by index */
    private fun computeTabRect(index: Int, rect: Rect) {
        // An out-of-range index leaves rect unchanged.
        if (index < 0 || index >= tabs.size) return

        val tab = tabs[index]
        val defaultWidth = tab.measuredWidth
        val defaultHeight = tab.measuredHeight

        val indicatorWidth = indicatorAttr.width
        when (indicatorWidth) {
            MATCH_PARENT -> { // Expand to tab full size.
                rect.left = 0
                rect.right = tab.measuredWidth
            }

            else -> { // Take the minimum width of indicatorWidth and default width.
                // A fixed width is capped at the tab's width. An indicator of 40 in a tab of width
                // 120 stays 40 wide, and centring below puts its left at tab.left + 40.
                val width = min(defaultWidth, indicatorWidth)
                rect.left = 0
                rect.right = width
            }
        }

        val indicatorLeftOffset = (tab.measuredWidth - rect.width()) / 2
        val indicatorLeft = tab.left + indicatorLeftOffset

        val contentRect = delegate.contentRect
        rect.offset(indicatorLeft, 0)
        // The vertical extent comes from the delegate's content rect, inset by the margins, and is
        // the same for every tab.
        rect.top = contentRect.top + indicatorAttr.marginTop
        rect.bottom = contentRect.bottom - indicatorAttr.marginBottom
    }

    /**
     * Rebuilds only the horizontal edges from currIndex, scrollOffset, positionOffset, step,
     * forward and scrolling; the vertical edges are left as they were.
     */
    private fun updateIndicator() {
        val tab = tabs[currIndex]
        val defaultWidth = tab.measuredWidth

        val indicatorWidth = indicatorAttr.width

        if (basicAttr.indicatorAnim == TRANS) {
            when (indicatorWidth) {
                MATCH_PARENT -> { // Expand to tab full size.
                    if (scrolling) {
                        if (forward) {
                            // The target index is clamped to the last tab, and the width blends
                            // from the current tab's width toward the target's. Widths 100 and 140
                            // at offset 0.5 give 120.
                            val targetIndex = min(tabs.lastIndex, currIndex + step)
                            val targetIndicatorOffset = tabs[targetIndex].measuredWidth - defaultWidth
                            indicatorRect.left = 0
                            indicatorRect.right = defaultWidth + (targetIndicatorOffset * positionOffset).toInt()
                        } else {
                            // The backward target is clamped to the first tab, and the blend uses
                            // 1 − offset to match the backward scrollOffset.
                            val targetIndex = max(0, currIndex - step)
                            val targetIndicatorOffset = tabs[targetIndex].measuredWidth - defaultWidth
                            indicatorRect.left = 0
                            indicatorRect.right = defaultWidth + (targetIndicatorOffset * (1.0f - positionOffset)).toInt()
                        }
                    }else {
                        indicatorRect.left = 0
                        indicatorRect.right = tab.measuredWidth
                    }
                }

                else -> { // Take the minimum width of indicatorWidth and default width.
                    val width = min(defaultWidth, indicatorWidth)
                    indicatorRect.left = 0
                    indicatorRect.right = width
                }
            }

            // The rectangle is centred on the current tab first, then shifted by scrollOffset so
            // its centre travels toward the neighbour.
            val indicatorLeftOffset = (tab.measuredWidth - indicatorRect.width()) / 2
            val indicatorLeft = tab.left + indicatorLeftOffset
            indicatorRect.offset(indicatorLeft, 0)
            indicatorRect.offset(scrollOffset, 0)
        }else if (basicAttr.indicatorAnim == STICK) {
            // step1: set indicator default size
            when (indicatorWidth) {
                MATCH_PARENT -> { // Expand to tab full size.
                    indicatorRect.left = 0
                    indicatorRect.right = tab.measuredWidth
                }

                else -> { // Take the minimum width of indicatorWidth and default width.
                    val width = min(defaultWidth, indicatorWidth)
                    indicatorRect.left = 0
                    indicatorRect.right = width
                }
            }

            // step2: set indicator left position
            val indicatorLeftOffset = (tab.measuredWidth - indicatorRect.width()) / 2
            val indicatorLeft = tab.left + indicatorLeftOffset
            indicatorRect.offset(indicatorLeft, 0)

            // step3: set indicator right position
            if (scrolling) {
                if (forward) {
                    // targetRect receives the neighbour's resting bounds; the index is not clamped
                    // here.
                    computeTabRect(currIndex + step, targetRect)
                }else {
                    computeTabRect(currIndex - step, targetRect)
                }
                if (forward) {
                    // In the first half of a forward scroll, only the right edge stretches. With
                    // right at 150, the target's right at 300 and an offset of 0.25, the right
                    // edge moves by 150 × 0.5 = 75, to 225.
                    if (positionOffset <= 0.5f) {
                        val diff = (targetRect.right - indicatorRect.right)
                        indicatorRect.right += (diff * (positionOffset / 0.5f)).toInt()
                    }else {
                        // In the second half, the right edge is pinned to the target and the left
                        // edge follows. It covers the whole gap at offset 1.0.
                        val diff = (targetRect.left - indicatorRect.left)
                        indicatorRect.right = targetRect.right
                        indicatorRect.left += (diff * ((positionOffset - 0.5f) / 0.5f)).toInt()
                    }
                }else {
                    // Going backward, while the offset is 0.5 or more, only the left edge
                    // stretches. The factor (1 − offset) / 0.5 grows from 0 at offset 1 to 1 at
                    // offset 0.5.
                    if (positionOffset >= 0.5f) {
                        val diff = (targetRect.left - indicatorRect.left)
                        indicatorRect.left += (diff * ((1.0f - positionOffset) / 0.5f)).toInt()
                    }else {
                        // Below 0.5, the left edge is pinned to the target's left and the right
                        // edge is pulled in. The factor (0.5 − offset) / 0.5 reaches 1 at offset
                        // 0.
                        val diff = (targetRect.right - indicatorRect.right)
                        indicatorRect.left = targetRect.left
                        indicatorRect.right += (diff * ((1.0f - positionOffset - 0.5f) / 0.5f)).toInt()
                    }
                }
            }
        }
    }
}
