/*
 * Exposes a HomeViewState flow as a flow of PullRefreshViewState.
 */
package com.prilanor.android.module.home.ui

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

private class RefreshViewStateFlow(private val source: Flow<HomeViewState>): Flow<PullRefreshViewState> {
    override suspend fun collect(collector: FlowCollector<PullRefreshViewState>) {
        // Each source state emits one refresh state, and unchanged values are not filtered out.
        source.collect(RefreshViewStateCollector(collector))
    }
}
