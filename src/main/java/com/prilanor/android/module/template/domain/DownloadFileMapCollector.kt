/*
 * Wraps a downstream collector and forwards every state unchanged, except DownloadFailRetry, which
 * it turns into a thrown RuntimeException.
 */
package com.prilanor.android.module.template.domain

import com.prilanor.android.module.template.ui.detail.TplMakeDownloadState
import kotlinx.coroutines.flow.FlowCollector

class DownloadFileMapCollector(private val collector: FlowCollector<TplMakeDownloadState>)
    : FlowCollector<TplMakeDownloadState> {
    override suspend fun emit(value: TplMakeDownloadState) {
        when (value) {
            is TplMakeDownloadState.DownloadFailRetry -> {
                // The exception propagates out of the source's collect call, and this state never
                // reaches the wrapped collector.
                throw RuntimeException("tpl download failure need retry")
            }
            else -> collector.emit(value)
        }
    }
}
