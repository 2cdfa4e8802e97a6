/*
 * Builds and sizes the tab views of a CommonTabLayout. populateTabs reads the page count and
 * titles from a mediator and moves the container's current children into two reuse queues. It then
 * adds one tab per page, with a divider between neighbours, styling each tab and storing it by
 * position. Sizes come from measured dimensions, so they are zero before the layout is measured,
 * while updateContainerMargins and contentRect reserve and locate the indicator band according to
 * its location.
 */
package com.prilanor.android.pager.tabstrip

import android.graphics.Rect
import android.graphics.Typeface
import android.util.SparseArray
import android.util.TypedValue
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.LinearLayout
import com.prilanor.android.pager.tabstrip.attr.CommonTabBasicAttr
import com.prilanor.android.pager.tabstrip.mediator.CommonTabMediator
import java.util.LinkedList

class CommonTabDelegate(
        val tabLayout: CommonTabLayout
) {

    interface OnTabCallback {
        fun onTabItemClick(position: Int, scrollSelf: Boolean, smoothScroll: Boolean)
    }

    /**
     * Reuse queues filled by recycleChildren and drained by populateTabs before any new view is
     * created.
     */
    private val recycledTabs = LinkedList<CommonTabItem>()
    private val recycledDividers = LinkedList<View>()
    /**
     * Maps position to tab for the latest populate; it is cleared and refilled each time.
     */
    private val tabArray = SparseArray<CommonTabItem>()

    /**
     * Resets text padding, typeface, colour, size, shadow, margins and background, so a reused tab
     * carries no earlier styling; the click listener captures this position. It runs after
     * addView, because the params cast expects LinearLayout params and addView may swap plain
     * params for the container's own type.
     */
    private fun styleTabItem(item: CommonTabItem, position: Int) {
        val textAttr = tabLayout.textAttr
        val basicAttr = tabLayout.basicAttr

        item.titleTxt.apply {
            setPadding(textAttr.paddingHorizontal, 0, textAttr.paddingHorizontal, 0)
            setTypeface(textAttr.typeface, Typeface.NORMAL)
            setTextColor(textAttr.textColorDefault)
            setTextSize(TypedValue.COMPLEX_UNIT_PX, textAttr.textSizeDefault.toFloat())
            setShadowLayer(textAttr.shadowRadius.toFloat(), textAttr.shadowX.toFloat(), textAttr.shadowY.toFloat(), textAttr.shadowColor)
            setOnClickListener { tabLayout.onTabItemClick(position, true, basicAttr.isSmoothScroll) }
        }

        val topMargin = textAttr.marginTop
        val bottomMargin = textAttr.marginBottom
        val leftMargin = textAttr.marginLeft
        val rightMargin = textAttr.marginRight
        val lp = item.layoutParams as LinearLayout.LayoutParams
        lp.setMargins(leftMargin, topMargin, rightMargin, bottomMargin)
        item.layoutParams = lp

        item.setBackgroundColor(basicAttr.backgroundColor)
    }

    private fun recycleChildren(group: ViewGroup) {
        // Removing from the end keeps the indices of the remaining children stable; tabs go to one
        // queue and every other child is treated as a divider.
        while (group.childCount > 0) {
            val child = group.getChildAt(group.childCount - 1)
            when (child) {
                is CommonTabItem -> recycledTabs.addLast(child)
                else -> child?.let { recycledDividers.addLast(it) }
            }
            group.removeView(child)
        }
    }

    fun updateContainerMargins() {
        val container = tabLayout.container
        val basicAttr = tabLayout.basicAttr
        val indicatorAttr = tabLayout.indicatorAttr
        // The space taken by the indicator includes its margins, so a height of 6 with margins 2
        // and 4 gives a 12 px container margin on that side.
        val indicatorHeight = indicatorAttr.height + indicatorAttr.marginTop + indicatorAttr.marginBottom
        when (basicAttr.indicatorLocation) {
            CommonTabBasicAttr.Location.TOP -> {
                val lp = container.layoutParams as FrameLayout.LayoutParams
                lp.setMargins(0, indicatorHeight, 0, 0)
                container.layoutParams = lp
            }
            CommonTabBasicAttr.Location.BOTTOM -> {
                val lp = container.layoutParams as FrameLayout.LayoutParams
                lp.setMargins(0, 0, 0, indicatorHeight)
                container.layoutParams = lp
            }
            else -> {
                // ignore
            }
        }

    }

    /**
     * Gives the indicator area: the container width between its paddings, and either a band at the
     * top or bottom or, for CENTER, the height minus paddings and text margins.
     */
    val contentRect: Rect get() {
        val viewWidth = tabLayout.container.measuredWidth
        val viewHeight = tabLayout.measuredHeight
        val paddingLeft = tabLayout.container.paddingLeft
        val paddingRight = tabLayout.container.paddingRight
        val paddingTop = tabLayout.container.paddingTop
        val paddingBottom = tabLayout.container.paddingBottom

        val indicatorAttr = tabLayout.indicatorAttr
        val basicAttr = tabLayout.basicAttr
        val textAttr = tabLayout.textAttr
        val indicatorHeight = indicatorAttr.height + indicatorAttr.marginTop + indicatorAttr.marginBottom
        var top = 0
        var bottom = 0
        val left = paddingLeft
        // Reduces to viewWidth - paddingRight, so a width of 400 with paddings 10 and 20 gives
        // left 10 and right 380.
        val right = viewWidth - paddingLeft - paddingRight + paddingLeft

        when (basicAttr.indicatorLocation) {
            CommonTabBasicAttr.Location.TOP -> {
                top = paddingTop
                bottom = paddingTop + indicatorHeight
            }
            CommonTabBasicAttr.Location.BOTTOM -> {
                bottom = viewHeight - paddingBottom
                top = bottom - indicatorHeight
            }
            CommonTabBasicAttr.Location.CENTER -> {
                top = paddingTop + textAttr.marginTop
                bottom = viewHeight - paddingBottom - textAttr.marginBottom
            }
        }

        return Rect(left, top, right, bottom)
    }

    /**
     * Returns a fresh list on each call; SparseArray keeps its keys sorted, so tabs come out in
     * position order.
     */
    val tabItems: List<CommonTabItem> get() = kotlin.run {
        val ret = arrayListOf<CommonTabItem>()
        repeat(tabArray.size()) {
            ret.add(tabArray.valueAt(it))
        }
        ret
    }

    fun populateTabs(mediator: CommonTabMediator) {
        val count = mediator.pageCount
        val context = tabLayout.context
        val basicAttr = tabLayout.basicAttr

        val paddingLeft = tabLayout.container.paddingLeft
        val paddingRight = tabLayout.container.paddingRight
        val paddingTop = tabLayout.container.paddingTop
        val paddingBottom = tabLayout.container.paddingBottom

        val viewWidth = tabLayout.measuredWidth - paddingLeft - paddingRight
        var viewHeight = tabLayout.measuredHeight - paddingTop - paddingBottom

        val textAttr = tabLayout.textAttr
        val dividerAttr = tabLayout.dividerAttr
        val indicatorAttr = tabLayout.indicatorAttr
        val container = tabLayout.container

        // With auto width on and at most autoWidthMax tabs, the width left after dividers is split
        // equally. For example, 400 px, 4 tabs and 2 px dividers give (400 - 6) / 4 = 98, with
        // leftover pixels dropped; otherwise tabs wrap their content.
        val tabWidth: Int = when {
            count <= 0 -> 0
            basicAttr.isWidthAuto && count <= basicAttr.autoWidthMax -> (viewWidth - dividerAttr.dividerWidth * (count - 1)) / count
            else -> ViewGroup.LayoutParams.WRAP_CONTENT
        }

        // This when is an expression with no else, so these cases cover every Location. For TOP or
        // BOTTOM, a height of 100 with no padding, text margins 4+4, indicator margins 2+2 and
        // indicator height 6 leaves 88, so tabs are 82 tall.
        val indicatorHeight = when (basicAttr.indicatorLocation) {
            CommonTabBasicAttr.Location.TOP, CommonTabBasicAttr.Location.BOTTOM -> {
                viewHeight -= textAttr.marginTop + textAttr.marginBottom
                viewHeight -= indicatorAttr.marginTop + indicatorAttr.marginBottom
                indicatorAttr.height
            }
            // For CENTER, only the text margins are subtracted from the content height.
            CommonTabBasicAttr.Location.CENTER -> {
                textAttr.marginTop + textAttr.marginBottom
            }
        }

        val tabHeight = viewHeight - indicatorHeight

        // The container is emptied into the reuse queues before rebuilding, so views from the
        // previous populate are reused first.
        recycleChildren(container)
        tabArray.clear()

        for (position in 0 until count) {
            // add item
            val itemWidth = tabWidth
            val itemHeight = tabHeight
            // Reused tabs still carry their old params, which are overwritten just below.
            val item: CommonTabItem = when {
                !recycledTabs.isEmpty() -> {
                    recycledTabs.pollFirst()
                }
                else -> {
                    val lp = ViewGroup.LayoutParams(itemWidth, itemHeight)
                    val newTab = CommonTabItem(context)
                    newTab.layoutParams = lp
                    newTab
                }
            }

            item.layoutParams = item.layoutParams.apply {
                width = itemWidth
                height = itemHeight
            }
            item.text = mediator.getPageTitle(position)

            container.addView(item)
            styleTabItem(item, position)

            tabArray.put(position, item)

            // add divider
            if (dividerAttr.dividerWidth > 0 && position < count - 1) {
                val divider = when {
                    recycledDividers.isEmpty() -> {
                        val lp = ViewGroup.LayoutParams(dividerAttr.dividerWidth, dividerAttr.dividerHeight)
                        View(context).apply {
                            layoutParams = lp
                            setBackgroundColor(dividerAttr.dividerColor)
                        }
                    }
                    else -> {
                        recycledDividers.pollFirst()
                    }
                }

                // Reused dividers also get the current size reapplied here.
                divider.layoutParams = divider.layoutParams.apply {
                    width = dividerAttr.dividerWidth
                    height = dividerAttr.dividerHeight
                }
                container.addView(divider)
            }
        }
    }
}
