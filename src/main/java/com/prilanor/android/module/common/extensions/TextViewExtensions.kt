/*
 * TextView helpers: set compound drawables by resource id while keeping or clearing individual
 * sides, set text size in raw pixels, and make links tappable without changing the view's click
 * flags.
 */
package com.prilanor.android.module.common.extensions

import android.graphics.Color
import android.graphics.drawable.Drawable
import android.util.TypedValue
import android.widget.TextView
import androidx.annotation.DrawableRes
import androidx.annotation.Px
import androidx.core.content.ContextCompat
import com.prilanor.android.module.common.widget.spannable.FixLinkMovementMethod

/**
 * A null id keeps the drawable already on that side, taken from the absolute slot or else the
 * relative one; 0 clears the side; any other id is loaded from the view's context.
 */
private fun TextView.resolveDrawable(resId: Int?, index: Int): Drawable? = when {
    resId == null -> (compoundDrawables?.get(index) ?: compoundDrawablesRelative[index])
    resId == 0 -> null
    else -> ContextCompat.getDrawable(context, resId)
}

/**
 * Indices 0 to 3 map to left, top, right and bottom, so setCompoundDrawableResources(top = 0)
 * clears only the top drawable and keeps the other three.
 */
fun TextView.setCompoundDrawableResources(
    @DrawableRes left: Int? = null,
    @DrawableRes top: Int? = null,
    @DrawableRes right: Int? = null,
    @DrawableRes bottom: Int? = null
) = setCompoundDrawablesWithIntrinsicBounds(
    resolveDrawable(left, 0), resolveDrawable(top, 1),
    resolveDrawable(right, 2), resolveDrawable(bottom, 3)
)

/**
 * COMPLEX_UNIT_PX applies the value unscaled, so 24 renders as 24 physical pixels on any density.
 */
fun TextView.setTextSizePx(@Px px: Int) = setTextSize(TypedValue.COMPLEX_UNIT_PX, px.toFloat())

fun TextView.applyLinkMovement() {
    // A transparent highlight hides the selection background that would otherwise appear while a
    // link is pressed.
    highlightColor = Color.TRANSPARENT
    isFocusable = true
    isFocusableInTouchMode = true
    // Read before the movement method is assigned, so the values the caller had are the ones
    // written back.
    val clickable = isClickable
    val longClickable = isLongClickable
    movementMethod = FixLinkMovementMethod.getInstance()  // restore the clickable flags that setMovementMethod overrides
    isClickable = clickable
    isLongClickable = longClickable
}
