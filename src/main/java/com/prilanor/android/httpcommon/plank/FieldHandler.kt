/*
 * Adds one named form field from a parameter and converts non-null values. A null value is added
 * as null only when isNullValid is true; otherwise nothing is added.
 */
package com.prilanor.android.httpcommon.plank

import com.prilanor.android.httpcommon.plank.converter.Converter
import java.io.Serializable

class FieldHandler<T>(
    private val name: String,
    private val isNullValid: Boolean,
    private val converter: Converter<T, Serializable>,
) : ParameterHandler<T>() {

    override fun apply(builder: RequestBuilder, value: T?) {
        if (!isNullValid && value == null) return
        builder.addFieldParam(name, if (value == null) null else converter.convert(value))
    }
}
