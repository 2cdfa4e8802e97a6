/*
 * Service function for methods whose declared return type is Call itself: adapt returns the call
 * unchanged, and the model type is fixed to Serializable.
 */
package com.prilanor.android.httpcommon.plank

import java.io.Serializable
import java.lang.reflect.ParameterizedType
import java.lang.reflect.Type

internal class CallServiceFunction<ResponseT : Serializable>(
    returnType: Type,
    requestFactory: RequestFactory
) : ServiceFunction<ResponseT, Call<ResponseT>>(requestFactory) {

    /**
     * The response type is taken from the return type's first type argument; a raw Call without
     * type arguments fails this cast with ClassCastException.
     */
    private val responseType = (returnType as ParameterizedType).getUpperBoundType(0)

    private val modelType: Type = Serializable::class.java

    override fun getModelType(): Type {
        return modelType
    }

    override fun getResponseType(): Type {
        return responseType
    }

    override fun adapt(call: Call<ResponseT>, args: Array<Any?>): Call<ResponseT> {
        return call
    }
}
