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
     * Only finished (STATE_COMPLETE) and failed (STATE_ERROR) reach a callback; any other end
     * state is dropped, reporting neither completion nor failure.
     */
    override fun onEnd(info: CacheState) {
        when (info.state) {
            CacheState.STATE_COMPLETE -> {
                completeCallback(info.getFullAbsolutePath())
            }
            CacheState.STATE_ERROR -> {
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
     * Progress is forwarded only in STATE_TRANSFER; other transfer updates are ignored.
     */
    override fun onTransfer(info: CacheState) {
        when (info.state) {
            CacheState.STATE_TRANSFER -> {
                progressCallback(info.progress)
            }
            else -> {
            }
        }
    }

}
