/*
 * Forwards a value to the wrapped collector only when it is a TplTitleUpdateOptIntent; every other
 * value, null included, is skipped.
 */
package com.prilanor.android.module.template.ui.detail

import kotlinx.coroutines.flow.FlowCollector

internal class TplTitleUpdateOptIntentFilterCollector(
    private val collector: FlowCollector<TplTitleUpdateOptIntent>
) : FlowCollector<Any?> {
    override suspend fun emit(value: Any?) {
        if (value is TplTitleUpdateOptIntent) {
            collector.emit(value)
        }
    }
}
