/*
 * Wraps a downstream collector; for each home view state received it forwards only the menu tab
 * list, suspending until downstream accepts it.
 */
package com.prilanor.android.module.home.ui

import com.prilanor.android.module.home.data.entity.HomeMenuEntity
import kotlinx.coroutines.flow.FlowCollector

class MenuTabListCollector(private val collector: FlowCollector<List<HomeMenuEntity>>) : FlowCollector<HomeViewState> {
    override suspend fun emit(value: HomeViewState) {
        collector.emit(value.menuTabList)
    }
}
