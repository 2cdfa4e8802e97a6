/*
 * Suspending callback bound to one pull-refresh layout; each new PullRefreshViewState is applied
 * through MainHomeFragment's static bindPullRefreshState.
 */
package com.prilanor.android.module.home.ui

import com.prilanor.android.module.home.widget.HomePullRefreshLayout

internal class PullRefreshStateBinder(private val layout: HomePullRefreshLayout) : suspend (PullRefreshViewState) -> Unit {
    override suspend fun invoke(state: PullRefreshViewState) {
        MainHomeFragment.bindPullRefreshState(
            layout,
            state
        )
    }
}
