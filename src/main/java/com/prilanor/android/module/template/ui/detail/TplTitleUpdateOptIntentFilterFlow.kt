/*
 * Narrows an untyped flow to TplTitleUpdateOptIntent values: each collect call runs the source
 * through a new TplTitleUpdateOptIntentFilterCollector, dropping other values.
 */
package com.prilanor.android.module.template.ui.detail

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

/**
 * 过滤[TplTitleUpdateOptIntent]
 */
internal class TplTitleUpdateOptIntentFilterFlow(private val flow: Flow<*>) : Flow<TplTitleUpdateOptIntent> {
    override suspend fun collect(collector: FlowCollector<TplTitleUpdateOptIntent>) {
        flow.collect(TplTitleUpdateOptIntentFilterCollector(collector))
    }
}
