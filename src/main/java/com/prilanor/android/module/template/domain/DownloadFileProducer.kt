/*
 * Producer body for downloading one resource. If the footage URL is empty, it shows a toast, sends
 * DownloadFailure for that position and closes the channel. Otherwise it hands the channel to
 * startResourceDownload and suspends until the channel closes.
 */
package com.prilanor.android.module.template.domain

import com.prilanor.android.module.common.helper.ToastHelper
import com.prilanor.android.module.template.R
import com.prilanor.android.module.template.ui.detail.TplMakeDownloadState
import kotlinx.coroutines.channels.ProducerScope
import kotlinx.coroutines.channels.awaitClose

internal suspend fun ProducerScope<TplMakeDownloadState>.downloadFile(
    useCase: MakeTemplateUseCase,
    state: TplMakeDownloadState.ResourceResult,
    downloadPath: String
) {
    if (state.entity.footageUrl.isEmpty()) {
        ToastHelper.showToast(R.string.tpl_download_file_res_error)
        send(TplMakeDownloadState.DownloadFailure(state.position))
        close()
        return
    }
    useCase.startResourceDownload(state.entity, downloadPath, state.position, this)
    // Without awaitClose the producer block would return and end the channel before any download
    // callback could send a state.
    awaitClose(action = DownloadFileCloseAction)
}
