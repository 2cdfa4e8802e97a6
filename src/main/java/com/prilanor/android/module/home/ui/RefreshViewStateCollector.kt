/*
 * Maps each HomeViewState to its refreshViewState for a PullRefreshViewState collector.
 */
package com.prilanor.android.module.home.ui

import kotlinx.coroutines.flow.FlowCollector

internal class RefreshViewStateCollector(private val collector: FlowCollector<PullRefreshViewState>): FlowCollector<HomeViewState> {
    override suspend fun emit(value: HomeViewState) {
        collector.emit(value.refreshViewState)
    }
}
