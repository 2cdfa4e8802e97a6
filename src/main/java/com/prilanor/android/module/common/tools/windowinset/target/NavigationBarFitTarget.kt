/*
 * Fits the navigation bar, whose size is its bottom inset. When extraPadding is set, the view's
 * bottom padding also grows by that inset; otherwise the padding methods do nothing.
 */
package com.prilanor.android.module.common.tools.windowinset.target

import android.view.View
import androidx.core.view.WindowInsetsCompat

class NavigationBarFitTarget(private val extraPadding: Boolean = false) : FitWindowInsetTarget {
    override fun calculateInset(windowInsets: WindowInsetsCompat): Int {
        return windowInsets.getInsets(WindowInsetsCompat.Type.navigationBars()).let { insets ->
            insets.bottom
        }
    }
    
    override fun applyPadding(view: View, padding: ViewInitialPadding, inset: Int) {
        if (!extraPadding) {
            return
        }
        // E.g. an initial bottom of 8 and an inset of 48 give 56, while the other sides keep their
        // current padding.
        val extraBottom = padding.bottom + inset
        view.setPadding(view.paddingLeft, view.paddingTop, view.paddingRight, extraBottom)
    }
    
    override fun restorePadding(view: View, padding: ViewInitialPadding) {
        if (!extraPadding) {
            return
        }
        view.setPadding(view.paddingLeft, view.paddingTop, view.paddingRight, padding.bottom)
    }
}
