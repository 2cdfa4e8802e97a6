/*
 * Returns a callback that, when invoked, cancels the Downloader's transfer for this URL.
 */
package com.prilanor.android.module.template.ui.detail

import com.selnelio.tools.http.multipart.download.Downloader

internal fun mediaDownloadAction(downloadUrl: String): () -> Unit {
    return {
        Downloader.getInstance()
            .cancel(downloadUrl)
    }
}
