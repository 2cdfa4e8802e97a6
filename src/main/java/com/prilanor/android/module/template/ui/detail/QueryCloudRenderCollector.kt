/*
 * Forwards to the wrapped collector only the values that are QueryCloudRenderTplResourceOptIntent
 * and drops everything else.
 */
package com.prilanor.android.module.template.ui.detail

import kotlinx.coroutines.flow.FlowCollector

class QueryCloudRenderCollector<T> constructor(
    private val collector: FlowCollector<@JvmSuppressWildcards Any>,
) : FlowCollector<Any> {
    override suspend fun emit(value: Any) {
        // A value that does not match returns at once, without reaching the downstream collector.
        if (value is QueryCloudRenderTplResourceOptIntent) {
            collector.emit(value)
        }
    }
}
