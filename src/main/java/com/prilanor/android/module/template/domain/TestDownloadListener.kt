/*
 * TransferListener that converts transfer callbacks into TplMakeDownloadState values for the
 * result's position and sends them on a producer channel.
 */
package com.prilanor.android.module.template.domain

import com.prilanor.android.module.template.data.entity.TemplateMakeResourceEntity
import com.prilanor.android.module.template.ui.detail.TplMakeDownloadState
import com.selnelio.tools.http.multipart.TransferListener
import com.selnelio.tools.http.multipart.download.CacheState
import kotlinx.coroutines.channels.ProducerScope

class TestDownloadListener(
    val scope: ProducerScope<TplMakeDownloadState>,
    private val result: TplMakeDownloadState.ResourceResult
) : TransferListener {
    override fun onEnd(info: CacheState) {
        // trySend does not suspend, so a full or closed channel drops the state instead of
        // blocking the callback.
        scope.trySend(
            TplMakeDownloadState.DownloadSuccess(
                TemplateMakeResourceEntity(
                    "11",
                    "112",
                    "1123",
                    "1"
                ),
                "testFilePath",
                result.position
            )
        )
        // Closing the channel after success ends the producer and releases its awaitClose.
        scope.close()
    }

    override fun onStart(info: CacheState) {
        scope.trySend(TplMakeDownloadState.StartDownload(result.position))
    }

    override fun onTransfer(info: CacheState) {
        (0 until 101).forEach {
            scope.trySend(
                TplMakeDownloadState.DownloadProgressChange(it.toFloat(), result.position)
            )
        }
    }
}
