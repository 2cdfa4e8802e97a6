/*
 * Sets the request body from a parameter converted to HttpBody; a null parameter leaves the body
 * untouched.
 */
package com.prilanor.android.httpcommon.plank

import com.prilanor.android.httpcommon.plank.converter.Converter
import com.prilanor.android.httpcore.internal.HttpBody

class BodyHandler<T>(private val converter: Converter<T, HttpBody>) : ParameterHandler<T>() {

    override fun apply(builder: RequestBuilder, value: T?) {
        if (value == null) return
        builder.setBody(converter.convert(value))
    }
}
