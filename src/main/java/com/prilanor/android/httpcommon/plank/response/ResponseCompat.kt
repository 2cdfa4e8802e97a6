/*
 * Maps a declared response type onto the model type to decode and the HttpCallback that decodes
 * it. getModelType unwraps SidListResult, ListResult and DefaultResult to the type argument at
 * index 0, as resolved by getUpperBoundType, and keeps Unit as Unit. getRawCallback then picks the
 * matching wrapper callback; any other type goes to ResponsePojoCallback.
 */
package com.prilanor.android.httpcommon.plank.response

import com.prilanor.android.httpcommon.plank.extensions.ReflectSupport
import com.prilanor.android.httpcommon.plank.extensions.typeAs
import com.prilanor.android.httpcore.internal.HttpCallback
import java.lang.reflect.ParameterizedType
import java.lang.reflect.Type

internal object ResponseCompat : ReflectSupport {

    fun getModelType(responseType: Type): Type {
        var finalModelType: Type = responseType
        val rawType = responseType.rawType
        if (rawType == SidListResult::class.java || rawType == ListResult::class.java
            || rawType == DefaultResult::class.java) {
            // A raw wrapper such as plain ListResult has no type argument to unwrap, so it is
            // rejected.
            if (responseType !is ParameterizedType) {
                throw IllegalArgumentException("responseType解析失败，缺少泛型参数")
            }
            finalModelType = responseType.getUpperBoundType(0)
        } else if (rawType == Unit::class.java) {
            finalModelType = Unit::class.java
        }
        return finalModelType
    }

    fun <T> getRawCallback(responseType: Type, modelType: Type, delegate: Callback<T>): HttpCallback? {
        // Any model type that is not a plain Class, such as a parameterized type, gets no
        // callback.
        if (modelType !is Class<*>) {
            return null
        }
        val rawType = responseType.rawType
        return when (rawType) {
            SidListResult::class.java -> {
                ResponseSidArrayCallback(modelType, delegate)
            }
            ListResult::class.java -> {
                ResponseArrayCallback(modelType, delegate)
            }
            DefaultResult::class.java -> {
                ResponseDefaultCallback(modelType, delegate)
            }
            Unit::class.java -> {
                ResponseVoidCallback(delegate)
            }
            else -> {
                // When modelType came from getModelType, it equals responseType on this path and
                // has passed the Class check above, so this cast succeeds.
                ResponsePojoCallback(responseType.typeAs(), delegate)
            }
        }
    }
}
