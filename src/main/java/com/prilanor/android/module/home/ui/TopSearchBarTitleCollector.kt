/*
 * Forwards each home view state's hot keyword to the wrapped collector, repeating it even when it
 * is unchanged.
 */
package com.prilanor.android.module.home.ui

import kotlinx.coroutines.flow.FlowCollector

class TopSearchBarTitleCollector(private val collector: FlowCollector<String>) : FlowCollector<HomeViewState> {
    override suspend fun emit(value: HomeViewState) {
        collector.emit(value.hotKeyword)
    }
}
