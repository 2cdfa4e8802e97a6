/*
 * Emits a ResourceFailure built with 1000 for any throwable passed in.
 */
package com.prilanor.android.module.template.domain

import com.prilanor.android.module.template.ui.detail.TplMakeDownloadState
import kotlinx.coroutines.flow.FlowCollector

internal suspend fun FlowCollector<TplMakeDownloadState>.emitTestMakeTplFailure(e: Throwable) {
    emit(TplMakeDownloadState.ResourceFailure(1000))
}
