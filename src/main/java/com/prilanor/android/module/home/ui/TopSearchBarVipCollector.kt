/*
 * Forwards each home view state's user VIP flag to the wrapped collector, once for every state
 * received.
 */
package com.prilanor.android.module.home.ui

import kotlinx.coroutines.flow.FlowCollector

class TopSearchBarVipCollector(private val collector: FlowCollector<Boolean>) : FlowCollector<HomeViewState> {
    override suspend fun emit(value: HomeViewState) {
        collector.emit(value.userVipState)
    }
}
