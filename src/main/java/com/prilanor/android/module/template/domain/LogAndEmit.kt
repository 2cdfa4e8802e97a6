/*
 * Logs the given state through the use case's logger, then forwards that same state to the
 * collector.
 */
package com.prilanor.android.module.template.domain

import com.prilanor.android.module.template.ui.detail.TplMakeDownloadState
import kotlinx.coroutines.flow.FlowCollector

/*
 * 发送上游的资源准备完成状态
 */
internal suspend fun FlowCollector<TplMakeDownloadState>.logAndEmit(
    useCase: LocalTplResourceUseCase,
    state: TplMakeDownloadState
) {
    useCase.logger.log("在下载流发送前，发送上游的资源准备完成状态数据 : \n $state")
    // Logging comes first, so the entry is written even if emit suspends or throws.
    this.emit(state)
}
