/*
 * Holds the wheel's edit box settings, read from WheelView2 styleable attributes, with each
 * current value kept when an attribute is absent. These are the enable flag, background resource,
 * start and end margins, text color and text size. Callers can set only isEnabled directly.
 */
package com.prilanor.android.view.common.wheel2.attr

import android.content.res.TypedArray
import android.graphics.Color
import com.prilanor.android.view.common.R

class WheelViewInputAttr: IWheelAttr {
    var isEnabled: Boolean = false // 是否打开输入框功能
    var backgroundRes: Int = 0
        private set
    var marginStart: Int = 0
        private set
    var marginEnd: Int = 0
        private set
    var textColor: Int = Color.BLACK
        private set
    private var textSize: Int = 16

    fun readAttrs(arr: TypedArray) {
        isEnabled = arr.getBoolean(R.styleable.WheelView2_wv_enable_input, isEnabled)
        backgroundRes = arr.getResourceId(R.styleable.WheelView2_wv_input_bg, backgroundRes)
        marginStart = arr.getDimensionPixelSize(R.styleable.WheelView2_wv_input_margin_start, marginStart)
        marginEnd = arr.getDimensionPixelSize(R.styleable.WheelView2_wv_input_margin_end, marginEnd)
        textColor = arr.getColor(R.styleable.WheelView2_wv_input_text_color, textColor)
        // The fallback 16 is passed as a pixel value.
        textSize = arr.getDimensionPixelSize(R.styleable.WheelView2_wv_input_text_size, textSize)
    }
}
