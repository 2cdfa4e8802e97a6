/*
 * A Runnable that resumes the given continuation with Unit when run, so it must run at most once
 * per continuation.
 */
package com.prilanor.android.view.recycler.internal

import android.view.View
import kotlin.coroutines.resume
import kotlinx.coroutines.CancellableContinuation

class AwaitPreDrawRunnable(
    private val view: View,
    private val continuation: CancellableContinuation<Unit>
) : Runnable {
    override fun run() {
        continuation.resume(Unit)
    }
}
