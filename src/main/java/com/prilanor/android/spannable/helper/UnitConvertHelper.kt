/*
 * Converts dp to pixels with the system display metrics, so no Context is needed; the Int versions
 * truncate the rounded Float.
 */
package com.prilanor.android.spannable.helper

import android.content.res.Resources
import android.util.TypedValue

object UnitConvertHelper {
    fun Number.dpToPxInt(): Int {
        return dpToPx().toInt()
    }

    @JvmName("dpToPxIntOf")
    fun dpToPxInt(value: Number): Int = value.dpToPxInt()

    fun Number.dpToPx(): Float {
        val numberF = toFloat()
        val temp = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, numberF, Resources.getSystem().displayMetrics)
        // Adds 0.5 away from zero so truncating to Int rounds to nearest, e.g. 0.7 px becomes 1.2
        // then 1, and -0.7 becomes -1.2 then -1.
        return if (temp >= 0) {
            temp + 0.5f
        } else {
            temp - 0.5f
        }
    }
}
