/*
 * Holds the tab indicator's size, corner radius, color, margins and shadow, filled by
 * readAttributes from a CommonTabLayout TypedArray. Every attribute falls back to the field's
 * current value, so a repeated call keeps earlier values for any attribute that is absent.
 */
package com.prilanor.android.pager.tabstrip.attr

import android.content.res.TypedArray

import com.prilanor.android.pager.R

class CommonTabIndicatorAttr : ICommonTabAttr {
    var height = 0
        private set
    var width = -1
        private set
    var radius = 0
        private set
    var color = 0
        private set
    var marginTop = 0
        private set
    var marginBottom = 0
        private set
    var shadowColor = 0
        private set
    var shadowX = 0
        private set
    var shadowY = 0
        private set
    var shadowRadius = 0
        private set

    fun readAttributes(arr: TypedArray) {
        radius = arr.getDimensionPixelSize(R.styleable.CommonTabLayout_tl_indicator_radius, radius)
        // Unlike getDimensionPixelSize, getLayoutDimension also accepts the match_parent and
        // wrap_content keywords and returns their layout constants instead of a pixel size, so
        // height and width may hold those constants.
        height = arr.getLayoutDimension(R.styleable.CommonTabLayout_tl_indicator_height, height)
        marginTop = arr.getDimensionPixelSize(R.styleable.CommonTabLayout_tl_indicator_margin_top, marginTop)
        marginBottom = arr.getDimensionPixelSize(R.styleable.CommonTabLayout_tl_indicator_margin_bottom, marginBottom)
        color = arr.getColor(R.styleable.CommonTabLayout_tl_indicator_color, color)
        shadowX = arr.getDimensionPixelSize(R.styleable.CommonTabLayout_tl_indicator_shadow_x, shadowX)
        shadowY = arr.getDimensionPixelSize(R.styleable.CommonTabLayout_tl_indicator_shadow_y, shadowY)
        shadowRadius = arr.getDimensionPixelSize(R.styleable.CommonTabLayout_tl_indicator_shadow_radius, shadowRadius)
        shadowColor = arr.getColor(R.styleable.CommonTabLayout_tl_indicator_shadow_color, shadowColor)
        width = arr.getLayoutDimension(R.styleable.CommonTabLayout_tl_indicator_width, width)
    }
}
