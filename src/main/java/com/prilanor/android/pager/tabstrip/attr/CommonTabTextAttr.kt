/*
 * Holds the tab title text settings (sizes, colors, bold selection, padding, margins, shadow and
 * typeface), filled by readAttributes from a CommonTabLayout TypedArray. The selected size and
 * color start as markers; when their attributes are absent, they are copied from the default size
 * and color read just before them. The other fields keep their current value when their attribute
 * is absent.
 */
package com.prilanor.android.pager.tabstrip.attr

import android.content.res.TypedArray
import android.graphics.Color
import android.graphics.Typeface

import com.prilanor.android.pager.R

class CommonTabTextAttr : ICommonTabAttr {
    /**
     * This is a fallback of 16 pixels: getDimensionPixelSize returns pixels, and this default is
     * passed through unchanged.
     */
    var textSizeDefault = 16
        private set
    var textSizeSelected = -1
        private set
    var textColorDefault = Color.BLACK
        private set
    var textColorSelected = -2
        private set
    var isBoldSelected = false
        private set
    var paddingHorizontal = 0
        private set
    var marginTop = 0
        private set
    var marginBottom = 0
        private set
    var marginLeft = 0
        private set
    var marginRight = 0
        private set
    var shadowColor = Color.TRANSPARENT
        private set
    var shadowX = 0
        private set
    var shadowY = 0
        private set
    var shadowRadius = 0
        private set
    var typeface: Typeface = Typeface.DEFAULT
        private set

    fun readAttributes(arr: TypedArray) {
        textSizeDefault = arr.getDimensionPixelSize(R.styleable.CommonTabLayout_tl_tab_text_size_default, textSizeDefault)
        textSizeSelected = arr.getDimensionPixelSize(R.styleable.CommonTabLayout_tl_tab_text_size_selected, textSizeSelected)
        // A value of -1 means the attribute was absent. For example, a default size of 14px with
        // no selected size makes both sizes 14px. This works only because the default size is read
        // first.
        if (textSizeSelected == -1) {
            textSizeSelected = textSizeDefault
        }
        textColorDefault = arr.getColor(R.styleable.CommonTabLayout_tl_tab_text_color_default, textColorDefault)
        textColorSelected = arr.getColor(R.styleable.CommonTabLayout_tl_tab_text_color_selected, textColorSelected)
        // The same fallback applies to color, with -2 as the marker: when no selected color is
        // given, the selected tab uses textColorDefault.
        if (textColorSelected == -2) {
            textColorSelected = textColorDefault
        }
        isBoldSelected = arr.getBoolean(R.styleable.CommonTabLayout_tl_tab_text_bold_selected, isBoldSelected)
        paddingHorizontal = arr.getDimensionPixelSize(R.styleable.CommonTabLayout_tl_tab_text_padding_horizontal, paddingHorizontal)
        marginTop = arr.getDimensionPixelSize(R.styleable.CommonTabLayout_tl_tab_text_margin_top, marginTop)
        marginBottom = arr.getDimensionPixelSize(R.styleable.CommonTabLayout_tl_tab_text_margin_bottom, marginBottom)
        marginLeft = arr.getDimensionPixelSize(R.styleable.CommonTabLayout_tl_tab_text_margin_left, marginLeft)
        marginRight = arr.getDimensionPixelSize(R.styleable.CommonTabLayout_tl_tab_text_margin_right, marginRight)
        shadowX = arr.getDimensionPixelSize(R.styleable.CommonTabLayout_tl_tab_text_shadow_x, shadowX)
        shadowY = arr.getDimensionPixelSize(R.styleable.CommonTabLayout_tl_tab_text_shadow_y, shadowY)
        shadowRadius = arr.getDimensionPixelSize(R.styleable.CommonTabLayout_tl_tab_text_shadow_radius, shadowRadius)
        shadowColor = arr.getColor(R.styleable.CommonTabLayout_tl_tab_text_shadow_color, shadowColor)
        // The integer defaults to 0 rather than to the current typeface, so each call resets the
        // typeface to DEFAULT when the attribute is absent. Values outside 0..4 also give DEFAULT.
        typeface = when (arr.getInteger(R.styleable.CommonTabLayout_tl_tab_text_typeface, 0)) {
            0 -> Typeface.DEFAULT
            1 -> Typeface.DEFAULT_BOLD
            2 -> Typeface.SANS_SERIF
            3 -> Typeface.SERIF
            4 -> Typeface.MONOSPACE
            else -> Typeface.DEFAULT
        }
    }

}
