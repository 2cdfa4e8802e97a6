/*
 * Adapts the base object callback to a generic Callback and passes the decoded object straight
 * through as T. The cast is unchecked, so a type mismatch shows up only where the delegate uses
 * the value.
 */
package com.prilanor.android.httpcommon.plank.response

import com.prilanor.android.httpcommon.HttpClientBase
import com.prilanor.android.httpcore.ClientError
import java.io.Serializable

internal class ResponsePojoCallback<T>(
    type: Class<*>,
    private val delegate: Callback<T>
) : HttpClientBase.PojoCallback<Serializable>(null, type) {

    override fun onError(error: ClientError): Boolean {
        return delegate.onError(error) || super.onError(error)
    }

    @Suppress("UNCHECKED_CAST")
    override fun onSuccess(data: Serializable) {
        delegate.onSuccess(data as T)
    }
}
