/*
 * Emits one prepared resource-result state into a download-state flow, logging it first through
 * the use case's logger.
 */
package com.prilanor.android.module.template.domain

import com.prilanor.android.module.template.ui.detail.TplMakeDownloadState
import kotlinx.coroutines.flow.FlowCollector

class TestDownloadResultEmitter(
    private val result: TplMakeDownloadState.ResourceResult,
    private val useCase: LocalTplResourceUseCase
) : suspend FlowCollector<TplMakeDownloadState>.() -> Unit {
    /**
     * The collector is the receiver, so this fits anywhere a flow builder block is expected.
     */
    override suspend fun FlowCollector<TplMakeDownloadState>.invoke() {
        useCase.logger.log("在下载流发送前，发送上游的资源准备完成状态数据 : \n $result")
        emit(result)
    }
}
