/*
 * A Boolean flow of scroll-to-top icon visibility; each collect re-collects the source through
 * ScrollTopIconCollector.
 */
package com.prilanor.android.module.home.ui

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

class ScrollTopIconFlow(private val source: Flow<HomeViewState>) : Flow<Boolean> {
    override suspend fun collect(collector: FlowCollector<Boolean>) {
        source.collect(ScrollTopIconCollector(collector))
    }
}
