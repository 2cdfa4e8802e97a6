/*
 * Supplies the default converters: every request, whatever its parameter type or annotations, gets
 * HttpBodyConverter for bodies, SerializableConverter for serializable values and StringConverter
 * for strings, so none of these lookups returns null.
 */
package com.prilanor.android.httpcommon.plank.converter

import com.prilanor.android.httpcommon.plank.Plank
import com.prilanor.android.httpcore.internal.HttpBody
import java.io.Serializable
import java.lang.reflect.Type

class BuiltInConverterFactory : Converter.Factory() {
    override fun httpBodyConverter(parameterType: Type, annotations: Array<Annotation>, plank: Plank): Converter<*, HttpBody> =
            HttpBodyConverter

    override fun serializableConverter(parameterType: Type, annotations: Array<Annotation>, plank: Plank): Converter<*, Serializable> =
            SerializableConverter

    override fun stringConverter(valueType: Type, annotations: Array<Annotation>, plank: Plank): Converter<*, String> =
            StringConverter
}
