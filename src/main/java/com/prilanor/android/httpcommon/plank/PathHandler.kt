/*
 * Fills the named path placeholder with the argument after the converter turns it into a String.
 */
package com.prilanor.android.httpcommon.plank

import com.prilanor.android.httpcommon.plank.converter.Converter
import com.prilanor.android.httpcommon.plank.extensions.prefix
import java.lang.reflect.Method

class PathHandler<T>(
    private val index: Int,
    private val method: Method,
    private val name: String,
    private val converter: Converter<T, String>
) : ParameterHandler<T>() {

    override fun apply(builder: RequestBuilder, value: T?) {
        // Path values are required: a null argument throws IllegalArgumentException, with the
        // message prefixed by method.prefix(index). The field and body handlers skip or allow
        // nulls instead.
        if (value == null) {
            throw IllegalArgumentException("${method.prefix(index)}参数值不能为空")
        }
        builder.addPathParam(name, converter.convert(value))
    }
}
