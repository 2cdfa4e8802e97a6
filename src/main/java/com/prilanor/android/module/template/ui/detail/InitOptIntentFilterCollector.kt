/*
 * Wraps a downstream collector and forwards only values that are InitOptIntent instances; every
 * other value, including null, is silently dropped.
 */
package com.prilanor.android.module.template.ui.detail

import kotlinx.coroutines.flow.FlowCollector

internal class InitOptIntentFilterCollector(
    private val collector: FlowCollector<InitOptIntent>
) : FlowCollector<Any?> {
    override suspend fun emit(value: Any?) {
        if (value is InitOptIntent) {
            collector.emit(value)
        }
    }
}
