/*
 * Fits a view to window insets by setting one margin, chosen by marginOrientation, to the target's
 * inset plus that margin's value from the first call. On each inset change the base margin is
 * recorded once, and then the sum is written back through layoutParams so the view is laid out
 * again.
 */
package com.prilanor.android.module.common.tools.windowinset.target

import android.view.View
import android.view.ViewGroup
import androidx.core.view.WindowInsetsCompat
import java.lang.ref.SoftReference

/**
 * 通过增加[marginOrientation][Orientation]方向的margin适配window insets
 */
internal class AddMarginFitViewWrapper(
    systemTarget: FitWindowInsetTarget,
    view: View,
    private val marginOrientation: Orientation,
) : WindowInsetsFitViewWrapper(systemTarget, SoftReference(view)) {

    private var initialMargin: Int = 0
    private var initialMarginCaptured = false

    override fun onInsetsChanged(insets: WindowInsetsCompat) {
        val view = this.view.get() ?: return

        val systemInsets = systemTarget.calculateInset(insets)

        // Runs before the write so the base is the original margin. E.g. topMargin 16 with inset
        // 24 gives 40, and a later inset of 0 gives 16, not 40.
        captureInitialMargin(view)

        val layoutParams = view.layoutParams as ViewGroup.MarginLayoutParams
        when (marginOrientation) {
            Orientation.TOP -> layoutParams.topMargin = systemInsets + initialMargin
            Orientation.LEFT -> layoutParams.leftMargin = systemInsets + initialMargin
            Orientation.RIGHT -> layoutParams.rightMargin = systemInsets + initialMargin
            Orientation.BOTTOM -> layoutParams.bottomMargin = systemInsets + initialMargin
        }
        view.layoutParams = layoutParams
    }

    private fun captureInitialMargin(view: View) {
        if (initialMarginCaptured) return
        val layoutParams = view.layoutParams as? ViewGroup.MarginLayoutParams ?: return
        initialMargin = when (marginOrientation) {
            Orientation.TOP -> layoutParams.topMargin
            Orientation.LEFT -> layoutParams.leftMargin
            Orientation.RIGHT -> layoutParams.rightMargin
            Orientation.BOTTOM -> layoutParams.bottomMargin
        }
        initialMarginCaptured = true
    }

    internal enum class Orientation {
        TOP, LEFT, RIGHT, BOTTOM
    }
}
