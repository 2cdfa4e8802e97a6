/*
 * Calls the listener's callbacks directly in the order start, progress burst, then end after a 400
 * ms delay, all with one hardcoded CacheState.
 */
package com.prilanor.android.module.template.domain

import com.prilanor.android.module.template.ui.detail.TplMakeDownloadState
import com.selnelio.tools.http.multipart.download.CacheState
import kotlinx.coroutines.delay
import kotlinx.coroutines.channels.ProducerScope
import kotlinx.coroutines.channels.awaitClose

//模拟下载
internal suspend fun ProducerScope<TplMakeDownloadState>.testDownload(result: TplMakeDownloadState.ResourceResult) {
    val listener = TestDownloadListener(this, result)
    val cacheState = CacheState("111", "111")
    listener.onStart(cacheState)
    listener.onTransfer(cacheState)
    delay(400)
    // onEnd closes the scope, so the awaitClose that follows returns at once.
    listener.onEnd(cacheState)
    awaitClose(TestDownloadCloseAction)
}
