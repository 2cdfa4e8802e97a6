package com.prilanor.android.httpcommon.plank.response

import kotlin.coroutines.CoroutineContext

/**
 * Put in a coroutine's context (withContext(NonClientToast) { ... }) to keep the errors of the
 * plank calls made there from the app's error toast; the caller handles them.
 */
object NonClientToast : CoroutineContext.Element, CoroutineContext.Key<NonClientToast> {
    override val key: CoroutineContext.Key<*>
        get() = this
}
