/*
 * Adapts the base array callback to a generic Callback, wrapping the list and extra in ListResult
 * and casting it to T on success.
 */
package com.prilanor.android.httpcommon.plank.response

import com.prilanor.android.httpcommon.HttpClientBase
import com.prilanor.android.httpcore.ClientError
import java.io.Serializable

internal class ResponseArrayCallback<T>(
    type: Class<*>,
    private val delegate: Callback<T>
) : HttpClientBase.ArrayCallback<Serializable>(null, type) {

    override fun onError(error: ClientError): Boolean {
        // The base onError runs only when the delegate returns false, because || short-circuits.
        return delegate.onError(error) || super.onError(error)
    }

    @Suppress("UNCHECKED_CAST")
    override fun onSuccess(data: MutableList<Serializable>, extra: String?) {
        delegate.onSuccess(ListResult(data, extra) as T)
    }
}
