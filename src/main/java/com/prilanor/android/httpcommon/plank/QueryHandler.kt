/*
 * Adds one named query parameter, using the converter to turn the value into a string; a null
 * value adds nothing.
 */
package com.prilanor.android.httpcommon.plank

import com.prilanor.android.httpcommon.plank.converter.Converter

internal class QueryHandler<T>(private val name: String,
                               private val converter: Converter<T, String>) : ParameterHandler<T>() {
    override fun apply(builder: RequestBuilder, value: T?) {
        if (value == null) return
        builder.addQueryParam(name, converter.convert(value))
    }
}
