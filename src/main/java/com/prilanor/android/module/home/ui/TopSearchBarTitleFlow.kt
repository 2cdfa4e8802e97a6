/*
 * Derives the top search bar's title flow from home view states: each collection subscribes to the
 * source and emits every state's hot keyword.
 */
package com.prilanor.android.module.home.ui

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

class TopSearchBarTitleFlow(private val flow: Flow<HomeViewState>) : Flow<String> {
    override suspend fun collect(collector: FlowCollector<String>) {
        flow.collect(TopSearchBarTitleCollector(collector))
    }
}
