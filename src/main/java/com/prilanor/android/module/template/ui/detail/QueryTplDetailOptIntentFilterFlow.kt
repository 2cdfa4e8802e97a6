/*
 * Narrows an untyped flow to QueryTplDetailOptIntent values: each collect call runs the source
 * through a new QueryTplDetailOptIntentFilterCollector, so other values never reach downstream.
 */
package com.prilanor.android.module.template.ui.detail

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

/**
 * 过滤[QueryTplDetailOptIntent]
 */
internal class QueryTplDetailOptIntentFilterFlow(private val flow: Flow<*>) :
    Flow<QueryTplDetailOptIntent> {
    override suspend fun collect(collector: FlowCollector<QueryTplDetailOptIntent>) {
        flow.collect(QueryTplDetailOptIntentFilterCollector(collector))
    }
}
