/*
 * Maps each HomeViewState to its isAppBarExpanded flag and hands that flag to the wrapped
 * collector.
 */
package com.prilanor.android.module.home.ui

import kotlinx.coroutines.flow.FlowCollector

internal class AppBarExpandedCollector(private val collector: FlowCollector<Boolean>): FlowCollector<HomeViewState> {
    override suspend fun emit(value: HomeViewState) {
        collector.emit(value.isAppBarExpanded)
    }
}
