package com.prilanor.android.module.common.coroutine

import java.util.concurrent.CancellationException
import kotlinx.coroutines.Job

/**
 * 仅在Job因异常（非取消）结束时回调[handler]
 */
fun Job.invokeOnException(handler: (Throwable) -> Unit) {
    // Called with null on normal completion, or with the cause.
    invokeOnCompletion { e ->
        if (e is CancellationException || e == null) {
            return@invokeOnCompletion
        }
        handler(e)
    }
}
