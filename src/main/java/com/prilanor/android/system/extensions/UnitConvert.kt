package com.prilanor.android.system.extensions

import android.content.res.Resources
import android.util.TypedValue

fun Number.toPxInt(): Int {
    val float = toPxFloat()
    // Adding or subtracting 0.5 makes the truncation round to the nearest pixel, away from
    // zero: 1.6px becomes 2.1, then 2.
    return (if(float >= 0) float + 0.5f else float - 0.5f).toInt()
}

fun Number.toPxFloat(): Float {
    val float = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, this.toFloat(), Resources.getSystem().displayMetrics)
    return float
}

/** dp to whole pixels, rounded as toPxInt rounds. */
fun Number.toPx(): Int = toPxInt()

fun Number.dpToPx(): Int = toPxInt()

fun Number.dpToPixel(): Int = toPxInt()

fun Number.convertUnit(): Int = toPxInt()

val Number.dp: Int
    get() = toPxInt()
