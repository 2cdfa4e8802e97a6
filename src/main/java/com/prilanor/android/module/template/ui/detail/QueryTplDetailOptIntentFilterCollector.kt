/*
 * Forwards a value to the wrapped collector only when it is a QueryTplDetailOptIntent; every other
 * value, null included, is skipped.
 */
package com.prilanor.android.module.template.ui.detail

import kotlinx.coroutines.flow.FlowCollector

internal class QueryTplDetailOptIntentFilterCollector(
    private val collector: FlowCollector<QueryTplDetailOptIntent>
) : FlowCollector<Any?> {
    override suspend fun emit(value: Any?) {
        if (value is QueryTplDetailOptIntent) {
            collector.emit(value)
        }
    }
}
