/*
 * Drives a TransferListener by hand to send a fixed sequence of download states into the producer
 * channel: a start, 101 progress values, then, after a 400 ms pause, a success with a fixed entity
 * and path. onEnd closes the channel, which lets awaitClose return and ends the flow.
 */
package com.prilanor.android.module.template.domain

import com.prilanor.android.module.template.data.entity.TemplateMakeResourceEntity
import com.prilanor.android.module.template.ui.detail.TplMakeDownloadState
import com.selnelio.tools.http.multipart.TransferListener
import com.selnelio.tools.http.multipart.download.CacheState
import kotlinx.coroutines.channels.ProducerScope
import kotlinx.coroutines.channels.awaitClose
import kotlinx.coroutines.delay

/*
 * 模拟下载进度数据
 */
internal suspend fun ProducerScope<TplMakeDownloadState>.testDownloadFlow(
    result: TplMakeDownloadState.ResourceResult
) {
    // The callbacks use trySend, which does not suspend, so they can be called from code that is
    // not a coroutine.
    val listener = object : TransferListener {
        override fun onEnd(info: CacheState) {
            trySend(
                TplMakeDownloadState.DownloadSuccess(
                    TemplateMakeResourceEntity("11", "112", "1123", "1"), "testFilePath",
                    result.position
                )
            )
            close()
        }

        override fun onStart(info: CacheState) {
            trySend(TplMakeDownloadState.StartDownload(result.position))
        }

        override fun onTransfer(info: CacheState) {
            // Sends progress 0 through 100 inclusive, 101 values, in one burst with no delay
            // between them.
            for (progress in 0 .. 100) {
                trySend(TplMakeDownloadState.DownloadProgressChange(progress.toFloat(), result.position))
            }
        }

    }
    val cacheState = CacheState("111", "111")
    listener.onStart(cacheState)
    listener.onTransfer(cacheState)

    // This pause separates the burst of progress states from the success state.
    delay(400)
    listener.onEnd(cacheState)
    awaitClose { }
}
