/*
 * Forwards to the wrapped collector only the values that are QueryNewestGoodsOptIntent and drops
 * everything else.
 */
package com.prilanor.android.module.template.ui.detail

import kotlinx.coroutines.flow.FlowCollector

class QueryNewestGoodsCollector<T> constructor(
    private val collector: FlowCollector<@JvmSuppressWildcards Any>,
) : FlowCollector<Any> {
    override suspend fun emit(value: Any) {
        if (value is QueryNewestGoodsOptIntent) {
            // Suspends until the downstream collector has handled the value, so upstream order and
            // pacing are kept.
            collector.emit(value)
        }
    }
}
