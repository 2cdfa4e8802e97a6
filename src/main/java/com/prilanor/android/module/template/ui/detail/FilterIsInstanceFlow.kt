/*
 * Exposes an untyped upstream flow as a Flow<Any>, handing each collection to a
 * FilterIsInstanceCollector that wraps the downstream collector.
 */
package com.prilanor.android.module.template.ui.detail

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

class FilterIsInstanceFlow(
    val upstream: Flow<*>
) : Flow<Any> {
    override suspend fun collect(collector: FlowCollector<Any>) {
        upstream.collect(FilterIsInstanceCollector(collector))
    }
}
