/*
 * Callbacks from a WheelView2 edit box, called while typing and when the input takes effect.
 */
package com.prilanor.android.view.common.wheel2

import android.widget.EditText

interface OnInputListener {
    /**
     * 输入结束, 结果生效
     */
    fun onInputFinished(wheelView: WheelView2, editText: EditText, inputText: String)

    /**
     * 输入过程
     */
    fun onInputChanged(wheelView: WheelView2, editText: EditText, inputText: String)
}
