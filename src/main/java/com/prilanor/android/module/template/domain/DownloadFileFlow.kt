/*
 * Wraps an upstream flow of download states and passes each one on unchanged, except that a
 * DownloadFailRetry state aborts collection by throwing, so retry or catch operators downstream
 * can react.
 */
package com.prilanor.android.module.template.domain

import com.prilanor.android.module.template.ui.detail.TplMakeDownloadState
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

/*
 * 下载文件流
 */
class DownloadFileFlow(
    private val upstream: Flow<TplMakeDownloadState>
) : Flow<TplMakeDownloadState> {

    override suspend fun collect(collector: FlowCollector<TplMakeDownloadState>) {
        // The throw inside this lambda ends both the upstream collection and this collect call,
        // and states already emitted stay delivered.
        upstream.collect {state ->
            when(state) {
                is TplMakeDownloadState.DownloadFailRetry -> throw RuntimeException("tpl download failure need retry")
                else -> collector.emit(state)
            }
        }
    }

}
