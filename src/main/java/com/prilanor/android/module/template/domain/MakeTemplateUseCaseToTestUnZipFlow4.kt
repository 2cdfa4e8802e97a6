/*
 * A flow block that logs the given download success through the use case's logcat, then emits that
 * same success state once to the collector and ends.
 */
package com.prilanor.android.module.template.domain

import com.prilanor.android.module.template.ui.detail.TplMakeDownloadState
import kotlinx.coroutines.flow.FlowCollector

internal class MakeTemplateUseCaseToTestUnZipFlow4(
  private val success: TplMakeDownloadState.DownloadSuccess,
  private val useCase: MakeTemplateUseCase
) : suspend (FlowCollector<TplMakeDownloadState>) -> Unit {

  override suspend fun invoke(collector: FlowCollector<TplMakeDownloadState>) {
    useCase.logcat.log("在下载流发送前，发送上游的下载成功状态数据 : \n $success")
    collector.emit(success)
  }
}
