/*
 * Resets the use case's progress to 0, waits 200 ms, then emits a ResourceResult for the given
 * position built from an entity with all fields empty.
 */
package com.prilanor.android.module.template.domain

import com.prilanor.android.module.template.data.entity.TemplateMakeResourceEntity
import com.prilanor.android.module.template.ui.detail.TplMakeDownloadState
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.FlowCollector

internal suspend fun FlowCollector<TplMakeDownloadState>.emitTestResult(
    useCase: LocalTplResourceUseCase,
    position: Int
) {
    // Runs before the delay, so progress shows 0 while the result is pending.
    useCase.updateProgress(0)
    delay(200)
    emit(
        TplMakeDownloadState.ResourceResult(
            TemplateMakeResourceEntity(
                "", "",
                "", ""
            ), position
        )
    )
}
