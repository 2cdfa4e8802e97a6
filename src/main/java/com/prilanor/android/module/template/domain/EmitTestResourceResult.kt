package com.prilanor.android.module.template.domain

import com.prilanor.android.module.template.data.entity.TemplateMakeResourceEntity
import com.prilanor.android.module.template.ui.detail.TplMakeDownloadState

import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.FlowCollector

/**
 * Clears the use case's retry counter, waits 200 ms, then emits a ResourceResult for the given
 * position holding a fixed entity.
 */
suspend fun FlowCollector<TplMakeDownloadState>.emitTestResourceResult(
    useCase: MakeTemplateUseCase,
    position: Int
){
    // The counter is reset before the delay, so it is already zero while the result is pending.
    useCase.retryCount = 0
    delay(200)
    this.emit(TplMakeDownloadState.ResourceResult(TemplateMakeResourceEntity("", "", "", ""), position))
}
