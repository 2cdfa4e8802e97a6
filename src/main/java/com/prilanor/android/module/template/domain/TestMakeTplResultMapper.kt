package com.prilanor.android.module.template.domain

import com.prilanor.android.module.template.ui.detail.TplMakeDownloadState
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flowOf

/**
 * Sends a ResourceResult through the use case's resultFlow; every other state is wrapped in a
 * one-item flow and passes through unchanged.
 */
internal suspend fun LocalTplResourceUseCase.resultFlowOf(state: TplMakeDownloadState): Flow<TplMakeDownloadState> {
    return if (state is TplMakeDownloadState.ResourceResult) {
        resultFlow(state)
    } else {
        flowOf(state)
    }
}
