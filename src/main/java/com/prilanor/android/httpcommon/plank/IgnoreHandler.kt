/*
 * Handler whose apply leaves the request builder unchanged for any value.
 */
package com.prilanor.android.httpcommon.plank

object IgnoreHandler : ParameterHandler<Any>() {

    override fun apply(builder: RequestBuilder, value: Any?) {

    }
}
