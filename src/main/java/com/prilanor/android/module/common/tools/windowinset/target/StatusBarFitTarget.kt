/*
 * Fits the status bar, whose size is its top inset. Only when extraPaddingTop is set do the
 * padding methods change the view, and then only its top padding.
 */
package com.prilanor.android.module.common.tools.windowinset.target

import android.view.View
import androidx.core.view.WindowInsetsCompat

class StatusBarFitTarget(private val extraPaddingTop: Boolean = false) : FitWindowInsetTarget {
    override fun calculateInset(windowInsets: WindowInsetsCompat): Int {
        return windowInsets.getInsets(WindowInsetsCompat.Type.statusBars()).let { insets ->
            insets.top
        }
    }
    
    override fun applyPadding(view: View, padding: ViewInitialPadding, inset: Int) {
        if (!extraPaddingTop) {
            return
        }
        // Based on the recorded top, not the current one, so repeated calls don't add up: a top of
        // 4 plus an inset of 24 gives 28.
        val paddingTop = padding.top + inset
        view.setPadding(view.paddingLeft, paddingTop, view.paddingRight, view.paddingBottom)
    }
    
    override fun restorePadding(view: View, padding: ViewInitialPadding) {
        if (!extraPaddingTop) {
            return
        }
        view.setPadding(view.paddingLeft, padding.top, view.paddingRight, view.paddingBottom)
    }
}
