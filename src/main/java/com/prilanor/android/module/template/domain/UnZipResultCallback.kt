/*
 * Bridges the zip library's callback to a coroutine by resuming a suspended continuation with the
 * unzip success flag.
 */
package com.prilanor.android.module.template.domain

import com.prilanor.android.compress.zip.ZipCallback
import kotlinx.coroutines.CancellableContinuation
import kotlin.coroutines.resume

class UnZipResultCallback(private val continuation: CancellableContinuation<Boolean>) : ZipCallback() {
    override fun onResult(
        path: String?,
        success: Boolean,
        message: String?
    ) {
        // Path and message are dropped; only the flag reaches the caller.
        continuation.resume(success)
    }
}
