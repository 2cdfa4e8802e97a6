/*
 * Wraps an upstream flow so that collecting it yields only QueryCloudRenderTplResourceOptIntent
 * values, filtered through QueryCloudRenderCollector.
 */
package com.prilanor.android.module.template.ui.detail

import kotlinx.coroutines.InternalCoroutinesApi
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

class QueryCloudRenderFlow constructor(
    private val flow: Flow<@JvmSuppressWildcards Any>,
) : Flow<Any> {

    @InternalCoroutinesApi
    override suspend fun collect(collector: FlowCollector<Any>) {
        // Each collect builds a new filter and collects the upstream flow again.
        flow.collect(QueryCloudRenderCollector<Any>(collector))
    }
}
