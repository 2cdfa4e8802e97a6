/*
 * Adapts the base sid-array callback to a generic Callback, packing sid, list and extra into
 * SidListResult on success. On error, the base handler runs only when the delegate's onError
 * returns false.
 */
package com.prilanor.android.httpcommon.plank.response

import com.prilanor.android.httpcommon.HttpClientBase
import com.prilanor.android.httpcore.ClientError
import java.io.Serializable

internal class ResponseSidArrayCallback<T>(
    type: Class<*>,
    private val delegate: Callback<T>
) : HttpClientBase.SidArrayCallback<Serializable>(null, type) {

    override fun onError(error: ClientError): Boolean {
        return delegate.onError(error) || super.onError(error)
    }

    @Suppress("UNCHECKED_CAST")
    override fun onSuccess(sid: String, data: MutableList<Serializable>, extra: String?) {
        delegate.onSuccess(SidListResult(sid, data, extra) as T)
    }
}
