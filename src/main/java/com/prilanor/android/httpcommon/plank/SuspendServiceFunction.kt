/*
 * Serves suspend service methods by calling Call.await with the caller's own continuation, taken
 * from the last argument. The model type is derived once from the return type during construction.
 * If await throws synchronously, the exception is delivered through the continuation on
 * Dispatchers.Default and COROUTINE_SUSPENDED is returned, so the caller receives it as a
 * resumption with that exception.
 */
package com.prilanor.android.httpcommon.plank

import com.prilanor.android.httpcommon.plank.response.ResponseCompat
import java.io.Serializable
import java.lang.reflect.Type
import kotlin.coroutines.Continuation
import kotlin.coroutines.intrinsics.COROUTINE_SUSPENDED
import kotlin.coroutines.intrinsics.intercepted
import kotlin.coroutines.resumeWithException
import kotlinx.coroutines.Dispatchers

/**
 * Call.await as the plain function it compiles to: (call, continuation) -> result or COROUTINE_SUSPENDED.
 */
@Suppress("UNCHECKED_CAST")
private val awaitFun = Call<Serializable>::await as (Call<*>, Continuation<*>) -> Any

/**
 * @Description: 挂起服务支持
 */
internal class SuspendServiceFunction<ResponseT : Serializable>(
    private val returnType: Type,
    requestFactory: RequestFactory
) : ServiceFunction<ResponseT, Any>(requestFactory) {
    private val modelType: Type

    override fun getModelType(): Type {
        return modelType
    }

    override fun getResponseType(): Type {
        return returnType
    }

    init {
        modelType = ResponseCompat.getModelType(getResponseType())
    }

    private fun <ResponseT> suspendAndThrow(
        exception: Throwable,
        continuation: Continuation<ResponseT>
    ): Any {
        // Resuming on a separate dispatch, outside this frame, keeps the exception from escaping
        // adapt while COROUTINE_SUSPENDED is returned.
        Dispatchers.Default.dispatch(continuation.context, Runnable {
            continuation.intercepted().resumeWithException(exception)
        })
        return COROUTINE_SUSPENDED
    }

    override fun adapt(call: Call<ResponseT>, args: Array<Any?>): Any {
        @Suppress("UNCHECKED_CAST")
        val continuation = args.last() as Continuation<ResponseT>
        return try {
            // 以显式传入的续体调用挂起函数awaitFun
            awaitFun.invoke(call, continuation)
        } catch (e: Throwable) {
            suspendAndThrow(e, continuation)
        }
    }
}
