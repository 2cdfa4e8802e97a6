package com.prilanor.android.httpcommon.plank.response

import com.prilanor.android.httpcore.ClientError

/**
 * Sees a plank call's result before the caller: may turn an error into another one, or change the
 * data of a success. Created by its class (no-argument constructor) from @Interceptor.
 */
interface ResponseInterceptor<T> {

    fun interceptError(error: ClientError): ClientError = error

    fun interceptSuccess(data: T): T = data
}
