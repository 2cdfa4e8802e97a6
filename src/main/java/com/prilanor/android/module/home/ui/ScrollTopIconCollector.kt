/*
 * Forwards each upstream view state's isScrollTopIconVisible flag to a downstream Boolean
 * collector.
 */
package com.prilanor.android.module.home.ui

import kotlinx.coroutines.flow.FlowCollector

class ScrollTopIconCollector<T>(private val collector: FlowCollector<Boolean>) : FlowCollector<T> {
    override suspend fun emit(value: T) {
        // Any value that is not a HomeViewState fails this cast with ClassCastException.
        collector.emit((value as HomeViewState).isScrollTopIconVisible)
    }
}
