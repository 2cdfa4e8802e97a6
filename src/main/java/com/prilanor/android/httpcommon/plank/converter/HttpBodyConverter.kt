/*
 * Turns an argument into an HttpBody: an existing HttpBody is passed through unchanged, a
 * non-Serializable value is rejected with IllegalArgumentException, and anything else is wrapped
 * in a new JSON body.
 */
package com.prilanor.android.httpcommon.plank.converter

import com.prilanor.android.httpcore.internal.ContentType
import com.prilanor.android.httpcore.internal.HttpBody
import java.io.Serializable

object HttpBodyConverter : Converter<Any, HttpBody> {
    override fun convert(value: Any): HttpBody {
        return when {
            value is HttpBody -> value
            value !is Serializable -> {
                throw IllegalArgumentException("参数类型${value.javaClass.name}需要实现Serializable接口")
            }
            else -> {
                val body = HttpBody.empty()
                body.setContentType(ContentType.Json)
                body.setObjectBody(null, value)
                body
            }
        }
    }
}
