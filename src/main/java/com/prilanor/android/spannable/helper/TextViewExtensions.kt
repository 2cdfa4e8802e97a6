/*
 * Helpers for TextView: one sets the four compound drawables from resource ids, resolving each
 * side separately through resolveDrawable, and the other turns on tapping of clickable spans by
 * installing FixLinkMovementMethod while keeping the view's clickable flags.
 */
package com.prilanor.android.spannable.helper

import android.graphics.drawable.Drawable
import android.widget.TextView
import androidx.annotation.DrawableRes
import androidx.core.content.ContextCompat
import com.prilanor.android.spannable.FixLinkMovementMethod

// DrawableRes Drawable资源Id
// 0 资源Id为0(即隐藏Drawable)
// null  保持原Drawable
private fun resolveDrawable(view: TextView, resId: Int?, index: Int): Drawable? {
    return if (resId == null) {
        // Keeps the current drawable, where index 0 to 3 is left, top, right, bottom; the relative
        // array is read when no absolute drawable is set, so a start or end drawable is kept but
        // reapplied as left or right.
        view.compoundDrawables[index] ?: view.compoundDrawablesRelative[index]
    } else if (resId == 0) {
        null
    } else {
        ContextCompat.getDrawable(view.context, resId)
    }
}

/**
 * TextView设置四周图片，0会隐藏图片,null保持上次状态
 */
fun TextView.setCompoundDrawables(@DrawableRes left: Int? = null, @DrawableRes top: Int? = null,
                              @DrawableRes right: Int? = null, @DrawableRes bottom: Int? = null) {
    val leftDrawable = resolveDrawable(this, left, 0)
    val topDrawable = resolveDrawable(this, top, 1)
    val rightDrawable = resolveDrawable(this, right, 2)
    val bottomDrawable = resolveDrawable(this, bottom, 3)
    setCompoundDrawablesWithIntrinsicBounds(leftDrawable, topDrawable, rightDrawable, bottomDrawable)
}

/**
 * 开启TextView内部点击链接功能
 */
fun TextView.enableLinkMovement() {
    // A zero color is fully transparent, so no highlight is drawn over the text.
    highlightColor = 0
    isFocusable = true
    isFocusableInTouchMode = true
    // 设置movementMethod会改变点击状态，这里先保存再恢复
    val clickable = isClickable
    val longClickable = isLongClickable
    movementMethod = FixLinkMovementMethod.getInstance()
    isClickable = clickable
    isLongClickable = longClickable
}
