/*
 * Passes Serializable values through unchanged and rejects any other value with
 * IllegalArgumentException naming its class.
 */
package com.prilanor.android.httpcommon.plank.converter

import java.io.Serializable

object SerializableConverter : Converter<Any, Serializable> {
    override fun convert(value: Any): Serializable {
        return when (value) {
            is Serializable -> value
            else -> throw IllegalArgumentException("参数类型${value.javaClass.name}需要实现Serializable接口")
        }
    }
}
