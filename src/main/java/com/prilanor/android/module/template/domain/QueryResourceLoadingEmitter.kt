/*
 * Emits ResourceLoading into the collecting flow, with no other work and no check of earlier
 * states.
 */
package com.prilanor.android.module.template.domain

import com.prilanor.android.module.template.ui.detail.TplMakeDownloadState
import kotlinx.coroutines.flow.FlowCollector

internal suspend fun FlowCollector<TplMakeDownloadState>.emitResourceLoading() {
    emit(TplMakeDownloadState.ResourceLoading)
}
