/*
 * Adds each map entry as a query parameter, with the key as its name and the converted value; null
 * maps and null values are skipped.
 */
package com.prilanor.android.httpcommon.plank

import com.prilanor.android.httpcommon.plank.converter.Converter

internal class QueryMapHandler<T>(
    private val converter: Converter<T, String>
) : ParameterHandler<Map<String, T?>>() {
    override fun apply(builder: RequestBuilder, value: Map<String, T?>?) {
        if (value == null) return
        for ((key, va) in value) {
            if (va == null) continue
            builder.addQueryParam(key, converter.convert(va))
        }
    }
}
