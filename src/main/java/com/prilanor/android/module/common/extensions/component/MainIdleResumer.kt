/*
 * When invoked, resumes the suspended coroutine behind cont with Unit, so it can serve as a plain
 * no-argument callback.
 */
package com.prilanor.android.module.common.extensions.component

import kotlinx.coroutines.CancellableContinuation
import kotlin.coroutines.resume

@Suppress("FunctionName")


private class MainIdleResumer(private val cont: CancellableContinuation<Unit>) : () -> Unit {
    override fun invoke() = cont.resume(Unit)
}
