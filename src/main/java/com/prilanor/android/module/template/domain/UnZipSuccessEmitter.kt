/*
 * Emits one download-success state into a download-state flow, logging it first through the use
 * case's logger.
 */
package com.prilanor.android.module.template.domain

import com.prilanor.android.module.template.ui.detail.TplMakeDownloadState
import kotlinx.coroutines.flow.FlowCollector

class UnZipSuccessEmitter(
    private val success: TplMakeDownloadState.DownloadSuccess,
    private val useCase: LocalTplResourceUseCase
) : suspend FlowCollector<TplMakeDownloadState>.() -> Unit {
    /**
     * The state goes to whichever collector invokes this block.
     */
    override suspend fun FlowCollector<TplMakeDownloadState>.invoke() {
        useCase.logger.log("在下载流发送前，发送上游的下载成功状态数据 : \n $success")
        emit(success)
    }
}
