/*
 * Resumes a coroutine with a request's outcome, passing the error or data through the optional
 * interceptor first. A Continuation can be resumed only once, so each instance must receive a
 * single onError or onSuccess call.
 */
package com.prilanor.android.httpcommon.plank.response

import com.prilanor.android.httpcore.ClientError
import kotlin.coroutines.Continuation
import kotlin.coroutines.resume
import kotlin.coroutines.resumeWithException

class SuspendCallback<T>(
    private val continuation: Continuation<T>,
    private val interceptor: ResponseInterceptor<T>?
) : Callback<T> {

    override fun onError(error: ClientError): Boolean {
        val ret = interceptor?.interceptError(error) ?: error
        continuation.resumeWithException(ret)
        // The result is true when the error code is -1 or the coroutine context holds a
        // NonClientToast element.
        return ret.code == -1 || continuation.context[NonClientToast] != null
    }

    override fun onSuccess(data: T) {
        val ret = interceptor?.interceptSuccess(data) ?: data
        continuation.resume(ret)
    }
}
