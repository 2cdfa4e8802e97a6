/*
 * Adds view helpers for a press scale effect, resource colors and turning off overscroll. On touch
 * down the view shrinks through scaleDown, and on up or cancel it grows back through scaleUp, each
 * a 200 ms ObjectAnim.
 */
package com.prilanor.android.module.common.extensions

import android.annotation.SuppressLint
import android.view.MotionEvent
import android.view.View
import androidx.annotation.ColorInt
import androidx.annotation.ColorRes
import androidx.core.content.ContextCompat
import com.prilanor.android.module.common.extensions.animation.actual.ObjectAnim
import com.prilanor.android.module.common.extensions.animation.duration
import com.prilanor.android.module.common.extensions.animation.scaleXY
import com.prilanor.android.module.common.extensions.animation.target

@SuppressLint("ClickableViewAccessibility")
fun View.setPressScaleEffect(interval: Float = 0.4f) {
    setOnTouchListener { v, event: MotionEvent ->
        var skipPerform = false
        when (event.actionMasked) {
            MotionEvent.ACTION_DOWN -> {
                v.scaleDown(interval)
            }

            // Treating CANCEL like UP restores full size when a gesture is taken away, for example
            // by a scrolling parent.
            MotionEvent.ACTION_UP, MotionEvent.ACTION_CANCEL -> {
                v.scaleUp(interval)
            }
        }
        // Returning false leaves the event unconsumed, so normal click handling still runs.
        skipPerform
    }
}

fun View.scaleDown(interval: Float = 0.4f) {
    clearAnimation()
    ObjectAnim().apply {
        target(this@scaleDown)
        duration(200)
        scaleXY(1f, interval)
        start()
    }
}

fun View.scaleUp(interval: Float = 0.4f) {
    clearAnimation()
    ObjectAnim().apply {
        target(this@scaleUp)
        duration(200)
        scaleXY(interval, 1f)
        start()
    }
}

@ColorInt
fun View.getViewColor(@ColorRes color: Int): Int {
    // Resolves the color against the view's own context, so theme-dependent colors follow that
    // context.
    return ContextCompat.getColor(context, color)
}

fun View.disableOverScroll() {
    // OVER_SCROLL_NEVER turns off the overscroll edge effect for this view.
    overScrollMode = View.OVER_SCROLL_NEVER
}
