package com.prilanor.android.module.template.domain

import com.selnelio.tools.http.multipart.TransferListener
import com.selnelio.tools.http.multipart.download.CacheState

class CreateFileDownloadListener(
    private val startCallback: () -> Unit,
    private val progressCallback: (Float) -> Unit,
    private val completeCallback: (filePath: String) -> Unit,
    private val failureCallback: () -> Unit,
) : TransferListener {
    /**
     * Only finished (32) and failed (128) reach a callback; any other end state is dropped,
     * reporting neither completion nor failure.
     */
    override fun onEnd(info: CacheState) {
        // 32: download finished, 128: download failed
        when (info.state) {
            32 -> {
                completeCallback(info.getFullAbsolutePath())
            }
            128 -> {
                failureCallback()
            }
            else -> {
            }
        }
    }

    override fun onStart(info: CacheState) {
        startCallback()
    }

    /**
     * Progress is forwarded only in state 4; other transfer updates are ignored.
     */
    override fun onTransfer(info: CacheState) {
        // 4: transfer in progress
        when (info.state) {
            4 -> {
                progressCallback(info.progress)
            }
            else -> {
            }
        }
    }

}
