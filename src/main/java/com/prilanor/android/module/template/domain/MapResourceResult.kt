/*
 * Leaves any state other than ResourceResult as a one-element flow; a ResourceResult is expanded
 * into the use case's resourceResultFlow.
 */
package com.prilanor.android.module.template.domain

import com.prilanor.android.module.template.ui.detail.TplMakeDownloadState

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flowOf

suspend fun mapResourceResult(
    useCase: MakeTemplateUseCase,
    state: TplMakeDownloadState
): Flow<TplMakeDownloadState>{
    if (state !is TplMakeDownloadState.ResourceResult) return flowOf(state)

    // The type check above smart-casts state, so the use case receives a ResourceResult.
    return useCase.resourceResultFlow(state)
}
