package com.prilanor.android.httpcommon.plank

import com.prilanor.android.httpcore.ClientError

/**
 * A client's own handling of its request errors; true from onError means the error is dealt with
 * and the app-wide handling only sees it closed.
 */
interface HttpErrorHandler {

    fun onError(error: ClientError): Boolean

    fun canHandle(error: ClientError): Boolean = ErrorHandlerDefaults.canHandle(this, error)
}
