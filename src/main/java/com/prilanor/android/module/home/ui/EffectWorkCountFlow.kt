/*
 * A cold Int flow: each collect subscribes to the source again and passes every state through
 * EffectWorkCountCollector.
 */
package com.prilanor.android.module.home.ui

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

class EffectWorkCountFlow(private val source: Flow<HomeViewState>) : Flow<Int> {
    override suspend fun collect(collector: FlowCollector<Int>) {
        source.collect(EffectWorkCountCollector(collector))
    }
}
