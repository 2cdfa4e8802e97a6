package com.prilanor.android.module.template.ui.detail

import kotlinx.coroutines.flow.FlowCollector

internal class FilterIsInstanceCollector(
    private val collector: FlowCollector<Any>
) : FlowCollector<Any?> {
    override suspend fun emit(value: Any?) {
        // Nulls are skipped; every other value passes on.
        if (value != null) {
            collector.emit(value)
        }
    }
}
