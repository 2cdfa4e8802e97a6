/*
 * Adapts the base single-object callback to a generic Callback, wrapping each decoded object in
 * DefaultResult before casting it to T. Errors go to the delegate first.
 */
package com.prilanor.android.httpcommon.plank.response

import com.prilanor.android.httpcommon.HttpClientBase
import com.prilanor.android.httpcore.ClientError
import java.io.Serializable

internal class ResponseDefaultCallback<T>(
    type: Class<*>,
    private val delegate: Callback<T>
) : HttpClientBase.DefaultCallback<Serializable>(null, type) {

    override fun onError(error: ClientError): Boolean {
        return delegate.onError(error) || super.onError(error)
    }

    @Suppress("UNCHECKED_CAST")
    override fun onSuccess(data: Serializable) {
        delegate.onSuccess(DefaultResult(data) as T)
    }
}
