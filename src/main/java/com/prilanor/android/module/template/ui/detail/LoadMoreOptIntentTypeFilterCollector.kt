/*
 * Forwards only values that are LoadMoreTemplateListOptIntent instances to the wrapped collector
 * and discards all other values, including null.
 */
package com.prilanor.android.module.template.ui.detail

import kotlinx.coroutines.flow.FlowCollector

internal class LoadMoreOptIntentTypeFilterCollector(
    private val collector: FlowCollector<LoadMoreTemplateListOptIntent>
) : FlowCollector<Any?> {
    override suspend fun emit(value: Any?) {
        if (value is LoadMoreTemplateListOptIntent) {
            collector.emit(value)
        }
    }
}
