/*
 * Declares one-way value conversion and a factory base whose three lookups each return null by
 * default, meaning that factory offers no converter for that parameter type into an HttpBody,
 * Serializable or String.
 */
package com.prilanor.android.httpcommon.plank.converter

import com.prilanor.android.httpcommon.plank.Plank
import com.prilanor.android.httpcommon.plank.extensions.ReflectSupport
import com.prilanor.android.httpcore.internal.HttpBody
import java.io.Serializable
import java.lang.reflect.Type

interface Converter<F, T> {
    fun convert(value: F): T

    abstract class Factory: ReflectSupport {
        open fun httpBodyConverter(parameterType: Type, annotations: Array<Annotation>, plank: Plank): Converter<*, HttpBody>? = null
        open fun serializableConverter(parameterType: Type, annotations: Array<Annotation>, plank: Plank): Converter<*, Serializable>? = null
        open fun stringConverter(valueType: Type, annotations: Array<Annotation>, plank: Plank): Converter<*, String>? = null
    }
}
