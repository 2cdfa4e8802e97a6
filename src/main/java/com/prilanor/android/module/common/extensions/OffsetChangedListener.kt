/*
 * Adapts a callback into an app bar offset listener, passing the stored FixAppBarLayout instead of
 * the nullable layout the event supplies.
 */
package com.prilanor.android.module.common.extensions

import com.google.android.material.appbar.AppBarLayout
import com.google.android.material.appbar.FixAppBarLayout

private class OffsetChangedListener(
    private val callback:(FixAppBarLayout, Int) -> Unit,
    private val layout: FixAppBarLayout
): AppBarLayout.OnOffsetChangedListener {
    override fun onOffsetChanged(appBarLayout: AppBarLayout?, verticalOffset: Int) {
        callback(layout, verticalOffset)
    }
}
