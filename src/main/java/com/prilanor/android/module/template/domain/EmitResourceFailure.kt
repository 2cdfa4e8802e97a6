/*
 * Sends one ResourceFailure state to this collector, suspending until the collector has taken it.
 */
package com.prilanor.android.module.template.domain

import com.prilanor.android.module.template.ui.detail.TplMakeDownloadState
import kotlinx.coroutines.flow.FlowCollector

/*
 * 出现异常时发送资源失败状态
 */
internal suspend fun FlowCollector<TplMakeDownloadState>.emitResourceFailure(
    error: Throwable
) {
     // The code is the same for every error.
     this.emit(TplMakeDownloadState.ResourceFailure(1000))
}
