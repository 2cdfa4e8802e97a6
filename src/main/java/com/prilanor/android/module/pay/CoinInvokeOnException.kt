package com.prilanor.android.module.pay

import java.util.concurrent.CancellationException

/**
 * Cancellation is expected when the page ends, so only other failures are printed.
 */
class CoinInvokeOnException : (Throwable?) -> Unit {
    override fun invoke(cause: Throwable?) {
        if (cause != null && cause !is CancellationException) cause.printStackTrace()
    }
}
