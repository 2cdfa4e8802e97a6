/*
 * Adds each entry of a map parameter as a form field under its own key, with values converted by
 * the converter; a null map adds nothing.
 */
package com.prilanor.android.httpcommon.plank

import com.prilanor.android.httpcommon.plank.converter.Converter
import java.io.Serializable

class FieldMapHandler<T>(
    private val isNullValid: Boolean,
    private val converter: Converter<T, Serializable>
) : ParameterHandler<Map<String, T>>() {

    override fun apply(builder: RequestBuilder, value: Map<String, T>?) {
        if (value == null) return
        for ((key, rawValue) in value.entries) {
            // Null values are skipped unless isNullValid is true, in which case they are added as
            // null. For example, {a=1, b=null} adds only a when isNullValid is false.
            if (!isNullValid && rawValue == null) continue
            builder.addFieldParam(
                key,
                if (rawValue == null) null else converter.convert(rawValue)
            )
        }
    }
}
