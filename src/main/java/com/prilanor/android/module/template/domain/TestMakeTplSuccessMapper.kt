package com.prilanor.android.module.template.domain

import com.prilanor.android.module.template.ui.detail.TplMakeDownloadState
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flowOf

/**
 * Sends a DownloadSuccess through the use case's successFlow; every other state comes back
 * unchanged as a single-item flow, so it passes through the chain.
 */
internal suspend fun LocalTplResourceUseCase.successFlowOf(state: TplMakeDownloadState): Flow<TplMakeDownloadState> {
    return if (state is TplMakeDownloadState.DownloadSuccess) {
        successFlow(state)
    } else {
        flowOf(state)
    }
}
