/*
 * Adapts Flow-returning service methods: the factory matches Flow return types, and the adapter
 * wraps the call in a cold flow that emits the awaited result once.
 */
package com.prilanor.android.httpcommon.plank.adapter

import com.prilanor.android.httpcommon.plank.Call
import com.prilanor.android.httpcommon.plank.Plank
import kotlinx.coroutines.ExperimentalCoroutinesApi
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow
import java.io.Serializable
import java.lang.reflect.Method
import java.lang.reflect.ParameterizedType
import java.lang.reflect.Type

@ExperimentalCoroutinesApi
class FlowAdapter(returnType: Type) : CallAdapter<Serializable, Flow<Serializable?>> {
    /**
     * Requires a parameterized return type like Flow<Foo>, otherwise the cast throws; the response
     * type comes from argument 0.
     */
    override val responseType: Type = (returnType as ParameterizedType).getUpperBoundType(0)

    /**
     * Awaiting starts only on collection.
     */
    override fun adapt(call: Call<Serializable>, args: Array<Any?>): Flow<Serializable?> = flow {
        emit(call.await())
    }

    companion object Factory : CallAdapter.Factory() {
        override fun get(returnType: Type, method: Method, plank: Plank): CallAdapter<*, *>? {
            return when {
                returnType.isClassOf(Flow::class) -> FlowAdapter(returnType)
                else -> super.get(returnType, method, plank)
            }
        }
    }
}
