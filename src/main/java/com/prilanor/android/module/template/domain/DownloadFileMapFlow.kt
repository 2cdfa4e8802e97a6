/*
 * Flow that collects its source through DownloadFileMapCollector: DownloadFailRetry states reach
 * its collector as exceptions, and all other states pass through.
 */
package com.prilanor.android.module.template.domain

import com.prilanor.android.module.template.ui.detail.TplMakeDownloadState
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

class DownloadFileMapFlow(private val source: Flow<TplMakeDownloadState>)
    : Flow<TplMakeDownloadState> {
    override suspend fun collect(collector: FlowCollector<TplMakeDownloadState>) {
        source.collect(DownloadFileMapCollector(collector))
    }
}
