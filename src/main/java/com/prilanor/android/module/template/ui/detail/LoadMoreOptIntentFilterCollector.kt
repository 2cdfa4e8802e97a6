/*
 * Forwards each load-more intent only if the view model's use case reports, at the moment that
 * intent arrives, that more can be loaded; otherwise drops it.
 */
package com.prilanor.android.module.template.ui.detail

import kotlinx.coroutines.flow.FlowCollector

internal class LoadMoreOptIntentFilterCollector(
    private val collector: FlowCollector<LoadMoreTemplateListOptIntent>,
    private val model: TemplateDetailViewModel,
) : FlowCollector<LoadMoreTemplateListOptIntent> {
    override suspend fun emit(value: LoadMoreTemplateListOptIntent) {
        if (model.templateDetailUseCase.canLoadMore()) {
            // 判断当前是否可以显示更多
            collector.emit(value)
        }
    }
}
