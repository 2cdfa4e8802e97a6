/*
 * Suspending callback that shows or hides the scroll-to-top view on the home scroll layout
 * captured at construction.
 */
package com.prilanor.android.module.home.ui

import com.prilanor.android.module.home.widget.HomeScrollContentLayout

internal class ScrollTopVisibilityHandler(private val layout: HomeScrollContentLayout) : suspend (Boolean) -> Unit {
    override suspend fun invoke(visible: Boolean) {
        layout.setScrollTopViewVisible(visible)
    }
}
