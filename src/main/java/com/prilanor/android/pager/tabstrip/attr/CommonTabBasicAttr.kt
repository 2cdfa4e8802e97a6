/*
 * Holds the general tab-strip settings (scrolling, text animation, automatic width, background,
 * and indicator animation and placement), which readAttributes fills from a CommonTabLayout
 * TypedArray. Every field except indicatorAnim can be changed only by readAttributes.
 */
package com.prilanor.android.pager.tabstrip.attr

import android.content.res.TypedArray

import com.prilanor.android.pager.R

class CommonTabBasicAttr : ICommonTabAttr {
    var isSmoothScroll = true
        private set
    var scrollOffset = 0
        private set
    var isTextAnim = true
        private set
    var isWidthAuto = false
        private set
    var autoWidthMax = 3
        private set
    var backgroundColor = 0
        private set
    var indicatorAnim = Anim.TRANS
    var indicatorLocation = Location.BOTTOM
        private set

    /**
     * Most attributes fall back to the field's current value, so absent ones keep earlier values.
     * The two enum attributes instead default to fixed integers, so each call resets them when
     * they are absent.
     */
    fun readAttributes(arr: TypedArray) {
        isWidthAuto = arr.getBoolean(R.styleable.CommonTabLayout_tl_tab_width_auto, isWidthAuto)
        autoWidthMax = arr.getInteger(R.styleable.CommonTabLayout_tl_tab_width_auto_max, autoWidthMax)
        backgroundColor = arr.getColor(R.styleable.CommonTabLayout_tl_tab_background_color, backgroundColor)
        isSmoothScroll = arr.getBoolean(R.styleable.CommonTabLayout_tl_tab_smooth_scroll, isSmoothScroll)
        scrollOffset = arr.getDimensionPixelSize(R.styleable.CommonTabLayout_tl_tab_scroll_offset, scrollOffset)
        isTextAnim = arr.getBoolean(R.styleable.CommonTabLayout_tl_tab_text_anim, isTextAnim)
        // Any integer other than 1, including an absent attribute (read as 0), yields TRANS.
        indicatorAnim = when (arr.getInteger(R.styleable.CommonTabLayout_tl_tab_indicator_anim, 0)) {
            0 -> Anim.TRANS
            1 -> Anim.STICK
            else -> Anim.TRANS
        }
        // An absent attribute defaults to 2, and any unknown integer also maps to BOTTOM.
        indicatorLocation = when (arr.getInteger(R.styleable.CommonTabLayout_tl_tab_indicator_location, 2)) {
            0 -> Location.TOP
            1 -> Location.CENTER
            2 -> Location.BOTTOM
            else -> Location.BOTTOM
        }
    }

    enum class Anim {
        TRANS, STICK
    }

    enum class Location {
        TOP, CENTER, BOTTOM
    }
}
