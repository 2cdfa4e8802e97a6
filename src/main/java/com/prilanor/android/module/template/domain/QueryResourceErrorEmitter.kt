/*
 * Turns a ClientError into a ResourceFailure carrying its code on the flow; any other Throwable
 * emits nothing and is dropped.
 */
package com.prilanor.android.module.template.domain

import com.prilanor.android.httpcore.ClientError
import com.prilanor.android.module.template.ui.detail.TplMakeDownloadState
import kotlinx.coroutines.flow.FlowCollector

internal suspend fun FlowCollector<TplMakeDownloadState>.emitResourceError(e: Throwable) {
    if (e is ClientError) {
        emit(TplMakeDownloadState.ResourceFailure(e.code))
    }
}
