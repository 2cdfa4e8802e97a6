/*
 * Service function that passes each call to a CallAdapter, which turns it into the declared return
 * type. The response type comes from the adapter, and ResponseCompat derives the model type from
 * it.
 */
package com.prilanor.android.httpcommon.plank

import com.prilanor.android.httpcommon.plank.adapter.CallAdapter
import com.prilanor.android.httpcommon.plank.response.ResponseCompat
import java.io.Serializable
import java.lang.reflect.Type

internal class AdapterServiceFunction<ResponseT : Serializable, ReturnT>(
    requestFactory: RequestFactory,
    private val callAdapter: CallAdapter<ResponseT, ReturnT>
) : ServiceFunction<ResponseT, ReturnT>(requestFactory) {

    private val responseType = callAdapter.responseType

    /**
     * This relies on declaration order: it reads getResponseType(), so moving it above
     * responseType would make it read a null field during initialisation.
     */
    private val modelType = ResponseCompat.getModelType(getResponseType())

    override fun adapt(call: Call<ResponseT>, args: Array<Any?>): ReturnT {
        return callAdapter.adapt(call, args)
    }

    override fun getModelType(): Type {
        return modelType
    }

    override fun getResponseType(): Type {
        return responseType
    }
}
