/*
 * Narrows a Boolean flow to its false values by sending each collection through
 * AppBarFilterCollector.
 */
package com.prilanor.android.module.home.ui

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

private class AppBarFilterFlow(private val source: Flow<Boolean>): Flow<Boolean> {
    override suspend fun collect(collector: FlowCollector<Boolean>) {
        // Nothing runs until collected, and each collector gets its own source collection.
        source.collect(AppBarFilterCollector(collector))
    }
}
