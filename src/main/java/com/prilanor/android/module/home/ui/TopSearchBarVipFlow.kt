/*
 * Derives a flow of VIP flags from home view states: collecting it collects the source and maps
 * each state through TopSearchBarVipCollector.
 */
package com.prilanor.android.module.home.ui

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

class TopSearchBarVipFlow(private val flow: Flow<HomeViewState>) : Flow<Boolean> {
    override suspend fun collect(collector: FlowCollector<Boolean>) {
        flow.collect(TopSearchBarVipCollector(collector))
    }
}
