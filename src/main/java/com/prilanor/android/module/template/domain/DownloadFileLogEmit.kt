/*
 * Logs the state through the use case's logcat and then emits it downstream, so every emitted
 * state is logged first, even if the emit then fails.
 */
package com.prilanor.android.module.template.domain

import com.prilanor.android.module.template.ui.detail.TplMakeDownloadState
import kotlinx.coroutines.flow.FlowCollector

internal suspend fun FlowCollector<TplMakeDownloadState>.emitWithLog(
    useCase: MakeTemplateUseCase,
    state: TplMakeDownloadState
) {
    useCase.logcat.log("在下载流发送前，发送上游的资源准备完成状态数据 : \n ${state}")
    emit(state)
}
