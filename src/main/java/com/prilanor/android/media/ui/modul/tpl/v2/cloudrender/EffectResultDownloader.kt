/*
 * Downloads a cloud render result to a local file and suspends the caller until the transfer ends.
 * downloadFile checks free storage first, removes any file already at the target path, then queues
 * the download and resumes the coroutine from the listener's onEnd callback.
 */
package com.prilanor.android.media.ui.modul.tpl.v2.cloudrender

import com.prilanor.android.module.common.helper.ToastHelper
import com.selnelio.tools.StorageUtils
import com.selnelio.tools.http.multipart.TransferListener
import com.selnelio.tools.http.multipart.download.CacheState
import com.selnelio.tools.http.multipart.download.Downloader
import selnelio.medialib.R
import java.io.File
import kotlin.coroutines.resume
import kotlin.coroutines.resumeWithException
import kotlinx.coroutines.suspendCancellableCoroutine

internal class EffectResultDownloader {



    suspend fun downloadFile(
        fileFolder: String,
        outputFile: String,
        downloadUrl: String
    ): Boolean
    {
        return suspendCancellableCoroutine {
            // With too little space, the user sees a toast and the call fails with a
            // RuntimeException without starting a download.
            if (!StorageUtils.hasEnoughSpace(100)) {
                ToastHelper.showAppResToast(R.string.storage_space_running_out)
                it.resumeWithException(RuntimeException("local memory size is full"))
            }
            else {
                val transferListener = object : TransferListener {
                    override fun onStart(info: CacheState) {}
                    override fun onTransfer(info: CacheState) {
                    }

                    override fun onEnd(info: CacheState) {
                        // A complete transfer resumes with true and state 128 resumes with an
                        // exception; any other end state resumes nothing.
                        if (info.isComplete) {
                            it.resume(true)
                        } else if (info.state == 128) {
                            it.resumeWithException(RuntimeException("download effect result error"))
                        }
                    }
                }
                // Deleting the earlier file first means no leftover data stays at the output path.
                File(fileFolder, outputFile).let { file ->
                    if (file.exists()) {
                        file.delete()
                    }
                }
                Downloader.getInstance().enqueueFile(
                    fileFolder,
                    outputFile,
                    transferListener,
                    downloadUrl,
                    false
                )
            }
        }
    }


}
