/*
 * Fits a view's bottom padding to the navigation bar inset. getInsetHeight reads the bottom
 * navigation-bar inset, applyInitialPadding resets only the bottom padding to the saved value and
 * keeps the other three sides as they are, and applyExtraPadding adds the inset to that saved
 * bottom.
 */
package com.prilanor.android.module.common.tools.windowinset

import android.view.View
import androidx.core.view.WindowInsetsCompat

class NavigationBarFitTarget(
    private val extraPadding: Boolean = false,
) : FitWindowInsetTarget {
    override fun getInsetHeight(windowInsets: WindowInsetsCompat): Int {
        return windowInsets.getInsets(WindowInsetsCompat.Type.navigationBars()).bottom
    }

    override fun applyInitialPadding(view: View, initialPadding: ViewInitialPadding) {
        view.setPadding(
            view.paddingLeft,
            view.paddingTop,
            view.paddingRight,
            initialPadding.getBottom()
        )
    }

    override fun applyExtraPadding(view: View, initialPadding: ViewInitialPadding, insetHeight: Int) {
        // When extraPadding is false the padding is left untouched. Example: saved bottom 16 and
        // inset 48 give 64, and a repeated call gives 64 again because it starts from the saved
        // value.
        if (!extraPadding) return
        view.setPadding(
            view.paddingLeft,
            view.paddingTop,
            view.paddingRight,
            initialPadding.getBottom() + insetHeight
        )
    }
}
