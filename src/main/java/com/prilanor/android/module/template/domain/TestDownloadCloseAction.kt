/*
 * No-op callback that testDownload passes to awaitClose.
 */
package com.prilanor.android.module.template.domain

internal object TestDownloadCloseAction : () -> Unit {
    override fun invoke() = Unit
}
