/*
 * Bridges download callbacks into a ProducerScope channel of TplMakeDownloadState, so the
 * producing flow sees each step as a state. onStart sends StartDownload, onTransfer sends progress
 * changes, and onEnd sends one final state and closes the channel, which ends the flow. Every
 * state except DownloadFailRetry carries the position given at construction. Retry decisions read
 * the use case's retryCount and network check but never change the count, so the collector must
 * act on DownloadFailRetry.
 */
package com.prilanor.android.module.template.domain

import com.prilanor.android.module.common.helper.ToastHelper
import com.prilanor.android.module.template.R
import com.prilanor.android.module.template.data.entity.TemplateMakeResourceEntity
import com.prilanor.android.module.template.ui.detail.TplMakeDownloadState
import com.selnelio.tools.http.multipart.TransferListener
import com.selnelio.tools.http.multipart.download.CacheState
import kotlinx.coroutines.channels.ProducerScope

/**
 * @desc 文件下载监听器
 */
class SubmitFileDownloadListener(
    private val scope: ProducerScope<TplMakeDownloadState>,
    private val position: Int,
    private val entity: TemplateMakeResourceEntity,
    private val useCase: LocalTplResourceUseCase
) : TransferListener {

    /**
     * Any end state other than STATE_COMPLETE or STATE_ERROR sends nothing and leaves the channel
     * open.
     */
    override fun onEnd(info: CacheState) {
        when (info.state) {
            CacheState.STATE_COMPLETE -> {
                // trySend does not suspend; if the channel is full or closed the state is lost
                // without error.
                scope.trySend(
                    TplMakeDownloadState.DownloadSuccess(
                        entity, info.fullAbsolutePath, position
                    )
                )
                // Closing after the terminal state completes the flow, so later callbacks cannot
                // send into it.
                scope.close()
            }

            CacheState.STATE_ERROR -> {
                val appAPI = useCase.appRouteAPI
                // The network check comes before the retry count: with no network the download
                // fails at once, whatever the count.
                if (appAPI.checkNetwork(null)) {
                    // Allows retries for counts 0, 1 and 2; for example, a count of 2 still sends
                    // DownloadFailRetry, while 3 shows the toast and sends DownloadFailure.
                    if (useCase.retryCount < 3) {
                        useCase.logger.log("未超出最大次数，继续重试 ： retry num : ${useCase.retryCount}")
                        scope.trySend(TplMakeDownloadState.DownloadFailRetry)
                    } else {
                        // 不进行重试
                        useCase.logger.log("超出最大次数，继续抛出异常，不进行重试")
                        ToastHelper.showAppResToast(R.string.tpl_download_file_res_error)
                        scope.trySend(TplMakeDownloadState.DownloadFailure(position))

                    }
                } else {
                    ToastHelper.showAppResToast(R.string.tpl_download_file_no_network)
                    scope.trySend(TplMakeDownloadState.DownloadFailure(position))
                }
                // Closed on both the retry and failure paths, so a retry must start a new
                // producer.
                scope.close()
            }

            else -> {
            }
        }
    }

    /**
     * Sent before any progress for this position.
     */
    override fun onStart(info: CacheState) {
        scope.trySend(TplMakeDownloadState.StartDownload(position))

    }

    /**
     * Progress is sent only in STATE_TRANSFER, tagged with position like every other state here.
     */
    override fun onTransfer(info: CacheState) {
        if (info.state == CacheState.STATE_TRANSFER) {
            scope.trySend(
                TplMakeDownloadState.DownloadProgressChange(
                    info.progress,
                    position
                )
            )
        }
    }
}
