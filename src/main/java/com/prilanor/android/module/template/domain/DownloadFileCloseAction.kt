/*
 * No-op callback that downloadFile passes to awaitClose, so closing the channel runs nothing
 * extra.
 */
package com.prilanor.android.module.template.domain

internal object DownloadFileCloseAction : () -> Unit {
    override fun invoke() = Unit
}
