/*
 * Describes one edge a view fits to window insets: reading that inset's height, restoring the
 * saved padding, and adding the inset on top.
 */
package com.prilanor.android.module.common.tools.windowinset

import android.view.View
import androidx.core.view.WindowInsetsCompat

interface FitWindowInsetTarget {
    fun getInsetHeight(windowInsets: WindowInsetsCompat): Int
    fun applyInitialPadding(view: View, initialPadding: ViewInitialPadding)
    fun applyExtraPadding(view: View, initialPadding: ViewInitialPadding, insetHeight: Int)
}
