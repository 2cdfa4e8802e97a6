/*
 * Emits a scripted unzip-then-font-download state sequence with fixed pauses, finishing with a
 * font success at the given item's position.
 */
package com.prilanor.android.module.template.domain

import com.prilanor.android.module.template.ui.detail.TplMakeDownloadState
import kotlinx.coroutines.delay
import kotlinx.coroutines.android.awaitFrame
import kotlinx.coroutines.flow.FlowCollector

class UnZipTestFlow(private val success: TplMakeDownloadState.DownloadSuccess) : suspend FlowCollector<TplMakeDownloadState>.() -> Unit {
    override suspend fun FlowCollector<TplMakeDownloadState>.invoke() {
        emit(TplMakeDownloadState.UnZipLoading("解压中..."))
        delay(300)
        delay(100)
        // After 400 ms of delays, also waits one Android frame before reporting completion.
        awaitFrame()
        emit(TplMakeDownloadState.UnZipComplete.instance)
        delay(100)
        emit(TplMakeDownloadState.FontDownloadLoading("正在下载字体"))
        delay(200)
        // Only position comes from the success; the second argument is always null.
        emit(TplMakeDownloadState.FontDownloadSuccess(success.position, null))
    }
}
