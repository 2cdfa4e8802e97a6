/*
 * Holds a wheel's row height, visible row count, loop flag, and default and selected text colors
 * and sizes. readAttrs replaces each one from WheelView2 styleable attributes and keeps the
 * current value when an attribute is absent. Callers can set itemSize, itemCount and isLoop
 * directly; the rest change only through readAttrs.
 */
package com.prilanor.android.view.common.wheel2.attr

import android.content.res.TypedArray
import android.graphics.Color
import com.prilanor.android.system.extensions.toPxInt
import com.prilanor.android.view.common.R

class WheelViewBasicAttr: IWheelAttr {
    var itemSize: Int = 40.toPxInt()  // item高度

    var itemCount: Int = 0 // 显示条目数

    var isLoop: Boolean = false // 是否是循环模式

    var textColorDefault: Int = Color.BLACK // 默认字体颜色
        private set

    var textColorSelected: Int = Color.BLACK // 选中字体颜色
        private set

    var textSizeDefault: Float = 16F
        private set

    var textSizeSelected: Float = 16f
        private set

    fun readAttrs(arr: TypedArray) {
        itemSize = arr.getDimensionPixelSize(R.styleable.WheelView2_wv_item_size, itemSize)
        (arr.getInteger(R.styleable.WheelView2_wv_item_count, itemCount)).let {
            // An even count is raised to the next odd one, for example 4 to 5, so exactly one row
            // sits in the middle; the default 0 becomes 1.
            itemCount = if (it and 1 == 0) it + 1 else it // 将条目设置含有1个选中
        }
        isLoop = arr.getBoolean(R.styleable.WheelView2_wv_is_loop, isLoop)
        textColorDefault = arr.getColor(R.styleable.WheelView2_wv_text_color_default, textColorDefault)
        textColorSelected = arr.getColor(R.styleable.WheelView2_wv_text_color_selected, textColorSelected)
        textSizeDefault = arr.getDimension(R.styleable.WheelView2_wv_text_size_default, textSizeDefault)
        textSizeSelected = arr.getDimension(R.styleable.WheelView2_wv_text_size_selected, textSizeSelected)
    }
}
