/*
 * Reports a client error as unhandled for any callback, null included.
 */
package com.prilanor.android.httpcommon.plank.response

import com.prilanor.android.httpcore.ClientError

fun Callback<*>?.isHandled(error: ClientError): Boolean {
    return false
}
