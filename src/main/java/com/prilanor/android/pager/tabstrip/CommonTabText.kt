/*
 * Styles tab titles by selection: the selected tab gets the selected colour, the typeface's bold
 * style when enabled, and a scale equal to the selected-to-default size ratio; all others get the
 * defaults. setTabs and onPageSelected restyle every tab at once through refreshTabs. When text
 * animation is on, onPageScrolled blends colour and scale between currIndex and the tab step
 * positions away. Size changes go through view scaleX and scaleY, while the text itself stays at
 * the default pixel size.
 */
package com.prilanor.android.pager.tabstrip

import android.animation.ArgbEvaluator
import android.graphics.Color
import android.graphics.Typeface
import android.util.TypedValue
import com.prilanor.android.pager.tabstrip.attr.CommonTabBasicAttr
import com.prilanor.android.pager.tabstrip.attr.CommonTabTextAttr

class CommonTabText(
    private val textAttr: CommonTabTextAttr,
    private val basicAttr: CommonTabBasicAttr,
) {
    /**
     * Index treated as selected. Only onPageSelected and setTabs change it, and onPageScrolled
     * reads it to choose a direction.
     */
    private var currIndex = 0

    private val evaluator = ArgbEvaluator()

    private val tabs = ArrayList<CommonTabItem>()

    fun setTabs(tabs: List<CommonTabItem>, selectIndex: Int) {
        this.tabs.clear()
        this.tabs.addAll(tabs)

        this.currIndex = selectIndex
        // The selected tab starts at its enlarged scale. onPageSelected refreshes the same way, so
        // the selected tab is enlarged even without scroll frames.
        refreshTabs(selectIndex)
    }

    fun onPageScrolled(position: Int, positionOffset: Float, step: Int = 1) {
        // Positions past the end of the tab list are ignored.
        if (tabs.size <= position) return

        var positionOffsetTemp = positionOffset

        // Same rule as the indicator: a position equal to currIndex means the neighbour lies to
        // the right.
        val forward = currIndex == position

        // A zero offset at a later position means the pager has landed, so every tab is restyled
        // at once.
        if (position > currIndex && positionOffset == 0f) {
            onPageSelected(position)
            return
        }

        if (currIndex < 0 || currIndex > tabs.size - 1) return
        // When basicAttr.isTextAnim is false, no color or scale change happens while scrolling; only
        // selection refreshes apply them.
        if (!basicAttr.isTextAnim) return

        // Going backward, offsets of 0.98 or more count as 1.0, so the current tab shows its full
        // selected scale and colour near the end.
        if (currIndex > position) { // Reverse case
            positionOffsetTemp = if (positionOffset >= 0.98f) 1.0f else positionOffset
        }

        // move text.
        val sizeOffset = textAttr.textSizeSelected.toFloat() / textAttr.textSizeDefault
        val defaultColor = textAttr.textColorDefault
        val selectedColor = textAttr.textColorSelected

        // ArgbEvaluator returns its first colour at fraction 0. So, going forward, the current tab
        // fades from selected to default while the target fades the other way.
        if (forward) {
            if (currIndex + step > tabs.lastIndex) return
            setTabScale(tabs[currIndex], 1f + (sizeOffset - 1f) * (1f - positionOffsetTemp))
            setTabScale(tabs[currIndex+step], 1f + (sizeOffset - 1f) * (positionOffsetTemp))
            tabs[currIndex].setTextColor(evaluator.evaluate(positionOffsetTemp, selectedColor, defaultColor) as Int)
            tabs[currIndex+step].setTextColor(evaluator.evaluate(positionOffsetTemp, defaultColor, selectedColor) as Int)
        }else {
            // Going backward with no tab step positions to the left, nothing changes.
            if (currIndex - step < 0) return
            setTabScale(tabs[currIndex], 1f + (sizeOffset - 1f) * positionOffsetTemp)
            setTabScale(tabs[currIndex-step], 1f + (sizeOffset - 1f) * (1f - positionOffsetTemp))
            tabs[currIndex].setTextColor(evaluator.evaluate(positionOffsetTemp, defaultColor, selectedColor) as Int)
            tabs[currIndex-step].setTextColor(evaluator.evaluate(positionOffsetTemp, selectedColor, defaultColor) as Int)
        }
    }

    fun onPageSelected(index: Int) {
        currIndex = index
        refreshTabs(index)
    }

    /**
     * Scale is applied about the view's pivot and affects only drawing. requestLayout and
     * invalidate then refresh the view.
     */
    private fun setTabScale(view: CommonTabItem, scale: Float) {
        view.scaleX = scale
        view.scaleY = scale
        view.requestLayout()
        view.invalidate()
    }

    private fun refreshTabs(index: Int) {
        // Rebuilds every tab's text size, shadow, colour, scale and typeface, undoing any partial
        // blend left by scrolling.
        tabs.forEachIndexed { i, tab ->
            val titleTxt = tab.titleTxt
            titleTxt.setTextSize(TypedValue.COMPLEX_UNIT_PX, textAttr.textSizeDefault.toFloat())

            // init shadow layer
            val radius = textAttr.shadowRadius
            val dx = textAttr.shadowX
            val dy = textAttr.shadowY
            val color = textAttr.shadowColor

            // The shadow is applied only with a positive radius and at least one positive offset;
            // otherwise it is cleared with a transparent colour.
            if (radius > 0 && (dx > 0 || dy > 0)) {
                titleTxt.setShadowLayer(radius.toFloat(), dx.toFloat(), dy.toFloat(), color)
            }else {
                titleTxt.setShadowLayer(0.0f, 0.0f, 0.0f, Color.TRANSPARENT)
            }

            if (i == index) { // selected tab.
                titleTxt.setTextColor(textAttr.textColorSelected)
                // The same ratio as in onPageScrolled, so a settled selection matches the end of a
                // scroll animation.
                val sizeOffset = textAttr.textSizeSelected.toFloat() / textAttr.textSizeDefault
                setTabScale(tab, sizeOffset)

                val isBold = when {
                    textAttr.isBoldSelected -> Typeface.BOLD
                    else -> Typeface.NORMAL
                }

                // The style argument asks for bold on the configured typeface. Unselected tabs
                // fall back to its normal style.
                titleTxt.setTypeface(textAttr.typeface, isBold)
            } else {
                titleTxt.setTextColor(textAttr.textColorDefault)
                // Unselected tabs are always reset to scale 1.
                setTabScale(tab, 1f)
                titleTxt.setTypeface(textAttr.typeface, Typeface.NORMAL)
            }
        }
    }
}
