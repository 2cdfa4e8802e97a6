/*
 * Reacts to app bar scroll offsets: it lets pull-to-refresh drag only at the top and reports the
 * expanded state to the home view model as an intent.
 */
package com.prilanor.android.module.home.ui

import com.prilanor.android.module.common.extensions.isCollapsed
import com.prilanor.android.module.home.widget.HomePullRefreshLayout
import com.google.android.material.appbar.AppBarLayout
import com.google.android.material.appbar.FixAppBarLayout

private class AppBarOffsetListener(
    private val appBar: FixAppBarLayout,
    private val refreshLayout: HomePullRefreshLayout,
    private val fragment: MainHomeFragment,
) : AppBarLayout.OnOffsetChangedListener {
    /**
     * Called on each offset change, where 0 means fully expanded and negative values mean the bar
     * has scrolled up.
     */
    override fun onOffsetChanged(
        appBarLayout: AppBarLayout?,
        verticalOffset: Int
    ) {
        // Pull-to-refresh is only allowed while the app bar is fully expanded.
        refreshLayout.setAllowDrag(verticalOffset == 0)
        // Expanded comes from appBar.isCollapsed(), not from the offset, so it can differ from the
        // drag check, which needs the offset to be exactly 0.
        fragment.mainHomeViewModel.dispatchIntent(
            HomeViewOptIntent.AppBarUpdateStateOptIntent(
                isAppBarExpanded = !appBar.isCollapsed()
            )
        )
    }
}
