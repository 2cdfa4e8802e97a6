/*
 * Ignores the given download state and only suspends the caller until the next Android frame via
 * awaitFrame.
 */
package com.prilanor.android.module.template.domain

import com.prilanor.android.module.template.ui.detail.TplMakeDownloadState
import kotlinx.coroutines.android.awaitFrame

internal class MakeTemplateUseCaseToTestDownloadFlowAwaitFrame :
    suspend (TplMakeDownloadState) -> Unit {
    override suspend fun invoke(state: TplMakeDownloadState) {
        awaitFrame()
    }
}
