/*
 * A suspend callback that shrinks the bottom of the app bar scroll area each time it is called.
 */
package com.prilanor.android.module.home.ui

import com.prilanor.android.module.home.widget.HomeScrollContentLayout

private class AppBarShrinkAction(
    private val layout: HomeScrollContentLayout,
) : suspend (Boolean) -> Unit {
    /**
     * The flag passed in does not change what happens.
     */
    override suspend fun invoke(isAppBarExpanded: Boolean) {
        layout.appBarScrollBottomShrink()
    }
}
