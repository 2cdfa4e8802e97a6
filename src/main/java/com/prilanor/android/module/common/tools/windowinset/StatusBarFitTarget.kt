/*
 * Fits a view's top padding to the status bar inset. getInsetHeight reads the top status-bar
 * inset, applyInitialPadding resets only the top padding to the saved value and keeps the other
 * three sides as they are, and applyExtraPadding adds the inset to that saved top.
 */
package com.prilanor.android.module.common.tools.windowinset

import android.view.View
import androidx.core.view.WindowInsetsCompat

class StatusBarFitTarget(
    private val extraPaddingTop: Boolean = false,
) : FitWindowInsetTarget {
    override fun getInsetHeight(windowInsets: WindowInsetsCompat): Int {
        return windowInsets.getInsets(WindowInsetsCompat.Type.statusBars()).top
    }

    override fun applyInitialPadding(view: View, initialPadding: ViewInitialPadding) {
        view.setPadding(
            view.paddingLeft,
            initialPadding.getTop(),
            view.paddingRight,
            view.paddingBottom
        )
    }

    override fun applyExtraPadding(view: View, initialPadding: ViewInitialPadding, insetHeight: Int) {
        // When extraPaddingTop is false the padding is left untouched. Example: saved top 8 and
        // inset 24 give 32, and a repeated call gives 32 again because it starts from the saved
        // value.
        if (!extraPaddingTop) return
        view.setPadding(
            view.paddingLeft,
            initialPadding.getTop() + insetHeight,
            view.paddingRight,
            view.paddingBottom
        )
    }
}
