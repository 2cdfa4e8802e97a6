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
     * Only end states STATE_COMPLETE and STATE_ERROR trigger a callback; any other end state is
     * ignored without notice.
     */
    override fun onEnd(info: CacheState) {
        when (info.state) {
            CacheState.STATE_COMPLETE -> {
                val dstPath = info.fullAbsolutePath
                successAction(dstPath)
            }
            CacheState.STATE_ERROR -> failureAction()
            else -> {}
        }
    }

    override fun onStart(info: CacheState) {
        startAction()
    }

    /**
     * Progress is forwarded only while the state is STATE_TRANSFER; other transfer updates are
     * dropped.
     */
    override fun onTransfer(info: CacheState) {
        if (info.state == CacheState.STATE_TRANSFER) {
            progressAction(info.progress)
        }
    }
}
