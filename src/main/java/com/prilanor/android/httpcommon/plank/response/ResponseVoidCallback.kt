/*
 * Adapts the base no-body callback to a generic Callback, reporting success as Unit cast to T and
 * giving the delegate first claim on errors.
 */
package com.prilanor.android.httpcommon.plank.response

import com.prilanor.android.httpcommon.HttpClientBase
import com.prilanor.android.httpcore.ClientError

internal class ResponseVoidCallback<T>(
    private val delegate: Callback<T>
) : HttpClientBase.VoidCallback() {

    override fun onError(error: ClientError): Boolean {
        return delegate.onError(error) || super.onError(error)
    }

    @Suppress("UNCHECKED_CAST")
    override fun onSuccess() {
        delegate.onSuccess(Unit as T)
    }
}
