/*
 * Suspends the caller until the next Android frame; the download state passed in is ignored.
 */
package com.prilanor.android.module.template.domain

import com.prilanor.android.module.template.ui.detail.TplMakeDownloadState
import kotlinx.coroutines.android.awaitFrame

class TestDownloadAwaitFrame : suspend (TplMakeDownloadState) -> Unit {
    override suspend fun invoke(state: TplMakeDownloadState) {
        awaitFrame()
    }
}
