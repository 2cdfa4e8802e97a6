package com.prilanor.android.httpcommon.plank.response

import com.prilanor.android.httpcore.ClientError

/**
 * Returns the error unchanged.
 */
internal inline fun ResponseInterceptor.transformError(error: ClientError): ClientError {
    return error
}

/**
 * Returns the result unchanged.
 */
internal inline fun ResponseInterceptor.transformResult(result: Any?): Any? {
    return result
}

/**
 * Wraps both interceptors in one CombinedInterceptor, this one first and then other.
 */
internal inline fun ResponseInterceptor.chain(
    other: ResponseInterceptor
): ResponseInterceptor {
    return CombinedInterceptor(this, other)
}
