/*
 * Builds a tab that holds a single text label. During construction the label is created with fixed
 * text size, text color, background color, centered gravity and padding, all from resources and
 * values run through toPxInt or toPxFloat. It is then added at wrap-content width and a height of
 * 28.toPxInt().
 */
package com.prilanor.android.module.home.widget.tab

import android.content.Context
import android.graphics.drawable.ColorDrawable
import android.util.AttributeSet
import android.util.TypedValue
import android.view.Gravity
import android.widget.FrameLayout
import android.widget.TextView

import androidx.appcompat.widget.AppCompatTextView

import com.prilanor.android.module.common.extensions.getViewColor
import com.prilanor.android.module.home.R
import com.prilanor.android.system.extensions.toPxFloat
import com.prilanor.android.system.extensions.toPxInt

internal class HomeTextTabView @JvmOverloads constructor(context: Context,attributeSet: AttributeSet? = null)
    : FrameLayout(context,attributeSet) {

    /**
     * This must be declared above the init block, because property initializers and init blocks
     * run in declaration order and addView needs the label to exist.
     */
    private val tvName = createTextView(context)

    init {
        addView(tvName, LayoutParams.WRAP_CONTENT, 28.toPxInt())
    }

    private fun createTextView(context: Context):TextView = AppCompatTextView(context).apply {
        // COMPLEX_UNIT_PX makes the TextView use the value as raw pixels, with no further scaling.
        setTextSize(TypedValue.COMPLEX_UNIT_PX, 13.toPxFloat())
        setTextColor(getViewColor(R.color.black_131314))
        gravity = Gravity.CENTER
        background = ColorDrawable(getViewColor(R.color.gray_f7f7))
        setPadding(12.toPxInt(),7.toPxInt(),12.toPxInt(),7.toPxInt())
    }

}
