/*
 * Forwards each upstream view state's effect work list size to a downstream Int collector.
 */
package com.prilanor.android.module.home.ui

import kotlinx.coroutines.flow.FlowCollector

class EffectWorkCountCollector<T>(private val collector: FlowCollector<Int>) : FlowCollector<T> {
    override suspend fun emit(value: T) {
        // Any value that is not a HomeViewState fails this cast with ClassCastException.
        collector.emit((value as HomeViewState).effectWorkListSize)
    }
}
