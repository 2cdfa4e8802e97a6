/*
 * Gates a stream of load-more intents on the view model's state: each collect call wraps the
 * downstream collector in a new LoadMoreOptIntentFilterCollector, which checks canLoadMore for
 * every intent.
 */
package com.prilanor.android.module.template.ui.detail

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

/**
 * [LoadMoreTemplateListOptIntent]过滤
 * 仅当模型判断当前还有更多内容时，才允许该intent被接收
 */
internal class LoadMoreOptIntentFilterFlow(
    private val flow: Flow<LoadMoreTemplateListOptIntent>,
    private val model: TemplateDetailViewModel
) : Flow<LoadMoreTemplateListOptIntent> {
    override suspend fun collect(collector: FlowCollector<LoadMoreTemplateListOptIntent>) {
        flow.collect(LoadMoreOptIntentFilterCollector(collector, model))
    }
}
