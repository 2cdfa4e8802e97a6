/*
 * Reads the divider width, height and color from a CommonTabLayout TypedArray, keeping each
 * field's current value when its attribute is absent; outside code can only read the fields.
 */
package com.prilanor.android.pager.tabstrip.attr

import android.content.res.TypedArray

import com.prilanor.android.pager.R

// 分隔条属性
class CommonTabDividerAttr : ICommonTabAttr {
    var dividerHeight = -1
        private set
    var dividerWidth = 0
        private set
    var dividerColor = 0
        private set

    fun readAttributes(arr: TypedArray) {
        dividerWidth = arr.getDimensionPixelSize(R.styleable.CommonTabLayout_tl_divider_width, dividerWidth)
        dividerHeight = arr.getDimensionPixelSize(R.styleable.CommonTabLayout_tl_divider_height, dividerHeight)
        dividerColor = arr.getColor(R.styleable.CommonTabLayout_tl_divider_color, dividerColor)
    }
}
