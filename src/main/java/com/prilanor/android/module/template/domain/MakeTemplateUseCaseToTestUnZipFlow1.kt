/*
 * A flow block that emits a fixed, timed sequence of states: unzip loading, unzip complete, font
 * loading, then font success.
 */
package com.prilanor.android.module.template.domain

import com.prilanor.android.module.template.ui.detail.TplMakeDownloadState
import kotlinx.coroutines.android.awaitFrame
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.FlowCollector

internal class MakeTemplateUseCaseToTestUnZipFlow1(
  private val success: TplMakeDownloadState.DownloadSuccess
) : suspend (FlowCollector<TplMakeDownloadState>) -> Unit {
  override suspend fun invoke(collector: FlowCollector<TplMakeDownloadState>) {
    collector.emit(TplMakeDownloadState.UnZipLoading("解压中..."))
    delay(300)
    delay(100)
    // After 400 ms of delays, waits for the next frame before UnZipComplete is emitted.
    awaitFrame()
    collector.emit(TplMakeDownloadState.UnZipComplete)
    delay(100)

    collector.emit(TplMakeDownloadState.FontDownloadLoading("正在下载字体"))
    delay(200)
    // Font success is built from the download result, with null as its second argument.
    collector.emit(TplMakeDownloadState.FontDownloadSuccess(success.result(), null))
  }
}
