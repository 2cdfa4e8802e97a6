/*
 * Narrows an untyped flow to LoadMoreTemplateListOptIntent values: every collect call runs the
 * source through a new LoadMoreOptIntentTypeFilterCollector, dropping other values.
 */
package com.prilanor.android.module.template.ui.detail

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

/**
 * 过滤[LoadMoreTemplateListOptIntent]
 */
internal class LoadMoreOptIntentTypeFilterFlow(private val flow: Flow<*>) : Flow<LoadMoreTemplateListOptIntent> {
    override suspend fun collect(collector: FlowCollector<LoadMoreTemplateListOptIntent>) {
        flow.collect(LoadMoreOptIntentTypeFilterCollector(collector))
    }
}
