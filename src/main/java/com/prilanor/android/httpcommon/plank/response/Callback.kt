package com.prilanor.android.httpcommon.plank.response

import com.prilanor.android.httpcore.ClientError

/**
 * What a plank call reports to its caller: the result in the declared response type, or the error.
 * onError returns true when the error is dealt with, so the client's own handling does not run.
 */
interface Callback<T> {

    fun onError(error: ClientError): Boolean

    fun onSuccess(data: T)
}
