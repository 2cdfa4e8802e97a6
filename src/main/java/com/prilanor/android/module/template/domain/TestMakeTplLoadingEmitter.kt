package com.prilanor.android.module.template.domain

import com.prilanor.android.module.template.ui.detail.TplMakeDownloadState
import kotlinx.coroutines.flow.FlowCollector

/**
 * Emits ResourceLoading into the collecting flow and does nothing else.
 */
internal suspend fun FlowCollector<TplMakeDownloadState>.emitTestLoading() {
    emit(TplMakeDownloadState.ResourceLoading)
}
