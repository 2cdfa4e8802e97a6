/*
 * Runs inside a channel-based flow producer. It either fails at once when the resource has no
 * footage URL, or hands the producer to LocalTplResourceUseCase.downloadFile to send download
 * states, then waits for the channel to close.
 */
package com.prilanor.android.module.template.domain

import com.prilanor.android.module.common.helper.ToastHelper
import com.prilanor.android.module.template.R
import com.prilanor.android.module.template.ui.detail.TplMakeDownloadState
import kotlinx.coroutines.channels.ProducerScope
import kotlinx.coroutines.channels.awaitClose

/*
 * 下载资源文件
 */
internal suspend fun ProducerScope<TplMakeDownloadState>.sendDownloadFile(
    useCase: LocalTplResourceUseCase,
    state: TplMakeDownloadState.ResourceResult,
    downloadPath: String
) {
    if (state.resourceEntity.footageUrl.isEmpty()) {
        // 变为失败状态
        ToastHelper.showAppResToast(R.string.tpl_download_file_res_error)
        val state = TplMakeDownloadState.DownloadFailure(state.position)
        send(state)
        // 关闭channel
        close()
        // Returning here skips awaitClose, because the channel is already closed.
        return
    }
    LocalTplResourceUseCase.downloadFile(
        useCase,
        state.resourceEntity,
        downloadPath, state.position, this
    )
    // Keeps the producer alive so states sent by downloadFile can arrive. It resumes only when the
    // channel is closed or the collector cancels.
    awaitClose { }
}
