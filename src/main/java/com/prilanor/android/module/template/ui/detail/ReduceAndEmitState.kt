/*
 * Folds one model state into a shared running view state, then emits the result on the view
 * model's flow.
 */
package com.prilanor.android.module.template.ui.detail

import kotlin.jvm.internal.Ref

suspend fun reduceAndEmit(
    state: TemplateDetailModelState,
    sumState: Ref.ObjectRef<TemplateDetailViewState>,
    viewModel: TemplateDetailViewModel
) {
    // Stored back first, so the next call reduces from this result.
    sumState.element = state.reduce(sumState.element)
    viewModel.viewStateFlow.emit(sumState.element)
}
