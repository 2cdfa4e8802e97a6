/*
 * Collects fit wrappers for ViewFitWindowInsetsDelegate through chainable add calls, each wrapping
 * a view in AddHeightFitViewWrapper with a navigation bar or status bar target.
 */
package com.prilanor.android.module.common.tools.windowinset

import android.view.View
import androidx.core.view.OnApplyWindowInsetsListener
import com.prilanor.android.module.common.tools.windowinset.target.AddHeightFitViewWrapper
import com.prilanor.android.module.common.tools.windowinset.target.NavigationBarFitTarget
import com.prilanor.android.module.common.tools.windowinset.target.StatusBarFitTarget
import com.prilanor.android.module.common.tools.windowinset.target.WindowInsetsFitViewWrapper

class WindowInsetsViewFitConfig {
    val listener: OnApplyWindowInsetsListener? = null

    /**
     * The delegate keeps this same list and clears it when its lifecycle is destroyed, so
     * afterwards this config holds no wrappers.
     */
    val wrappers: MutableList<WindowInsetsFitViewWrapper> = mutableListOf()

    /**
     * Each call appends one wrapper; adding the same view twice yields two wrappers that both
     * adjust it.
     */
    fun addNavigationBarFit(
        view: View,
        extraPadding: Boolean = false
    ): WindowInsetsViewFitConfig {
        val wrapper = AddHeightFitViewWrapper(NavigationBarFitTarget(extraPadding), view)
        wrappers.add(wrapper)
        return this
    }

    fun addStatusBarFit(
        view: View,
        extraPaddingTop: Boolean = false
    ): WindowInsetsViewFitConfig {
        val wrapper = AddHeightFitViewWrapper(StatusBarFitTarget(extraPaddingTop), view)
        wrappers.add(wrapper)
        return this
    }

}
