package com.prilanor.android.module.template.domain

import com.selnelio.tools.http.multipart.TransferListener
import com.selnelio.tools.http.multipart.download.CacheState

class FileDownloadListener(
    private val startAction: () -> Unit,
    private val progressAction: (Float) -> Unit,
    private val successAction: (String) -> Unit,
    private val failureAction: () -> Unit
) : TransferListener {

    /**
     * Only end states 32 and 128 trigger a callback; any other end state is ignored without
     * notice.
     */
    override fun onEnd(info: CacheState) {
        when (info.state) {
            32 -> {
                val dstPath = info.fullAbsolutePath
                successAction(dstPath)
            }
            128 -> failureAction()
            else -> {}
        }
    }

    override fun onStart(info: CacheState) {
        startAction()
    }

    /**
     * Progress is forwarded only while the state is 4; other transfer updates are dropped.
     */
    override fun onTransfer(info: CacheState) {
        if (info.state == 4) {
            progressAction(info.progress)
        }
    }
}
