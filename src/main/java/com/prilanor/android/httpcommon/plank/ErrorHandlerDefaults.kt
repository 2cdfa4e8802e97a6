/*
 * Supplies a default canHandle check that answers false for every handler and error.
 */
package com.prilanor.android.httpcommon.plank

import com.prilanor.android.httpcore.ClientError

internal object ErrorHandlerDefaults {
    @JvmStatic
    fun canHandle(handler: HttpErrorHandler, error: ClientError): Boolean = false
}
