/*
 * Turns a flow of home view states into a flow of menu tab lists, emitting every state's list even
 * when unchanged.
 */
package com.prilanor.android.module.home.ui

import com.prilanor.android.module.home.data.entity.HomeMenuEntity
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

class MenuTabListFlow(private val flow: Flow<HomeViewState>) : Flow<List<HomeMenuEntity>> {
    override suspend fun collect(collector: FlowCollector<List<HomeMenuEntity>>) {
        // Each collection subscribes to the source again and maps through a fresh
        // MenuTabListCollector.
        flow.collect(MenuTabListCollector(collector))
    }
}
