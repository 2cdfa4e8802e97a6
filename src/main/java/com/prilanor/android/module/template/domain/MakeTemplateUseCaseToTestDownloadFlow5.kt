/*
 * A flow block that logs the given resource result through the use case's logcat, then emits that
 * same result once to the collector and ends.
 */
package com.prilanor.android.module.template.domain

import com.prilanor.android.module.template.ui.detail.TplMakeDownloadState
import kotlinx.coroutines.flow.FlowCollector

internal class MakeTemplateUseCaseToTestDownloadFlow5(
  private val result: TplMakeDownloadState.ResourceResult,
  private val useCase: MakeTemplateUseCase
) : suspend (FlowCollector<TplMakeDownloadState>) -> Unit {
  override suspend fun invoke(collector: FlowCollector<TplMakeDownloadState>) {
    useCase.logcat.log("在下载流发送前，发送上游的资源准备完成状态数据 : \n $result")
    // Exactly one state is emitted per invocation.
    collector.emit(result)
  }
}
