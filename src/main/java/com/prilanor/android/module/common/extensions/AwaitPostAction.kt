/*
 * Adapts a cancellable continuation into a no-argument function that resumes it successfully with
 * Unit.
 */
package com.prilanor.android.module.common.extensions

import kotlinx.coroutines.CancellableContinuation

private class AwaitPostAction(
    private val continuation: CancellableContinuation<Unit>
): () -> Unit {
    override fun invoke() {
        continuation.resumeWith(Result.success(Unit))
    }
}
