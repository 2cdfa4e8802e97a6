/*
 * Leaves any state other than DownloadSuccess as a one-element flow; a DownloadSuccess is expanded
 * into the use case's flow.
 */
package com.prilanor.android.module.template.domain

import com.prilanor.android.module.template.ui.detail.TplMakeDownloadState

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flowOf

suspend fun mapDownloadSuccess(
    useCase: MakeTemplateUseCase,
    state: TplMakeDownloadState
): Flow<TplMakeDownloadState>{
    if (state !is TplMakeDownloadState.DownloadSuccess) return flowOf(state)

    // The type check above smart-casts state, so the use case receives a DownloadSuccess.
    return useCase.downloadSuccessFlow(state)
}
