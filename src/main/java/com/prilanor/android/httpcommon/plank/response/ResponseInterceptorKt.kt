/*
 * Inline extensions on ResponseInterceptor: transformError and transformResult hand their argument
 * back unchanged, and chain wraps the receiver and another interceptor into one
 * CombinedInterceptor.
 */
package com.prilanor.android.httpcommon.plank.response

import com.prilanor.android.httpcore.ClientError

internal inline fun <T> ResponseInterceptor<T>.transformError(error: ClientError): ClientError {
    return error
}

internal inline fun <T> ResponseInterceptor<T>.transformResult(result: Any?): Any? {
    return result
}

internal inline fun <T : Any> ResponseInterceptor<T>.chain(
    other: ResponseInterceptor<T>
): ResponseInterceptor<T> {
    return CombinedInterceptor(this, other)
}
