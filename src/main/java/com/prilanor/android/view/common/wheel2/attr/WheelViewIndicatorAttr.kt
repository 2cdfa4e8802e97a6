/*
 * Holds the wheel's divider line color and height, the middle background drawable and two mask
 * colors, all read from WheelView2 styleable attributes.
 */
package com.prilanor.android.view.common.wheel2.attr

import android.content.res.TypedArray
import android.graphics.drawable.Drawable
import com.prilanor.android.system.extensions.toPxInt
import com.prilanor.android.view.common.R

class WheelViewIndicatorAttr: IWheelAttr {
    var lineColor: Int = 0 // 两侧的两条横线颜色
        private set
    var lineSize: Int = 1.toPxInt() // 横线的高度
        private set
    var indicatorDrawable: Drawable? = null // 中间选择部分的背景
        private set

    var maskColorStart: Int = 0
        private set
    var maskColorEnd: Int = 0
        private set

    fun readAttrs(arr: TypedArray) {
        lineColor = arr.getColor(R.styleable.WheelView2_wv_line_color, lineColor)
        lineSize = arr.getDimensionPixelSize(R.styleable.WheelView2_wv_line_size, lineSize)
        // getDrawable takes no fallback, so a missing attribute sets indicatorDrawable back to
        // null.
        indicatorDrawable = arr.getDrawable(R.styleable.WheelView2_wv_indicator_drawable)
        maskColorStart = arr.getColor(R.styleable.WheelView2_wv_mask_color_start, maskColorStart)
        maskColorEnd = arr.getColor(R.styleable.WheelView2_wv_mask_color_end, maskColorEnd)
    }
}
