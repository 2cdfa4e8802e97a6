package com.prilanor.android.httpcommon.plank.response

import com.prilanor.android.httpcore.ClientError

/**
 * Runs two interceptors in sequence on both paths: head sees the original error or data, and tail
 * receives head's output, whose result is returned.
 */
internal class CombinedInterceptor<T : Any>(
    private val head: ResponseInterceptor<T>,
    private val tail: ResponseInterceptor<T>
) : ResponseInterceptor<T> {

    override fun interceptError(error: ClientError): ClientError {
        val e1 = head.interceptError(error)
        return tail.interceptError(e1)
    }

    override fun interceptSuccess(data: T): T {
        val r1 = head.interceptSuccess(data)
        return tail.interceptSuccess(r1)
    }
}
