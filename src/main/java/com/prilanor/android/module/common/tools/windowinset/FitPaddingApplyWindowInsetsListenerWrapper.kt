/*
 * Adjusts a view's padding and height to window insets: each dispatch asks the fit target for an
 * inset size, then either restores the initial padding and height or applies padding and grows a
 * fixed height by the inset, and finally hands the insets to an optional chained listener.
 */
package com.prilanor.android.module.common.tools.windowinset

import android.view.View
import androidx.core.view.OnApplyWindowInsetsListener
import androidx.core.view.WindowInsetsCompat
import com.prilanor.android.module.common.tools.windowinset.target.FitWindowInsetTarget
import com.prilanor.android.module.common.tools.windowinset.target.ViewInitialPadding

class FitPaddingApplyWindowInsetsListenerWrapper(
    private val initialPadding: ViewInitialPadding,
    private val fitTarget: FitWindowInsetTarget
) : OnApplyWindowInsetsListener {

    constructor(view: View, fitTarget: FitWindowInsetTarget, listener: OnApplyWindowInsetsListener? = null) : this(
        view.viewInitialPadding(),
        fitTarget
    ) {
        this.listener = listener
    }

    private var listener: OnApplyWindowInsetsListener? = null

    private var originalHeight = 0

    private var heightCaptured = false

    override fun onApplyWindowInsets(v: View, insets: WindowInsetsCompat): WindowInsetsCompat {
        val inset = fitTarget.calculateInset(insets)
        val layoutParams = v.layoutParams
        // The height is captured once, on the first dispatch, so later dispatches start from the
        // pre-inset height instead of stacking insets.
        if (!heightCaptured) {
            originalHeight = layoutParams.height
            heightCaptured = true
        }
        layoutParams.height = if (inset <= 0) {
            fitTarget.restorePadding(v, initialPadding)
            originalHeight
        } else {
            fitTarget.applyPadding(v, initialPadding, inset)
            // Only a positive fixed height grows, e.g. 56 with inset 24 becomes 80; MATCH_PARENT
            // (-1), WRAP_CONTENT (-2) and 0 stay unchanged.
            if (originalHeight > 0) originalHeight + inset else originalHeight
        }
        v.layoutParams = layoutParams
        // Without a chained listener the insets are returned unconsumed.
        return listener?.onApplyWindowInsets(v, insets) ?: insets
    }
}
