/*
 * Turns one reflected service method into an object that, on each invocation, builds a RealCall
 * and adapts it into the method's return value. The companion's invoke parses the method's
 * annotations through RequestFactory, derives the return type and picks a subclass for suspend
 * functions, for methods returning Call, or for methods served by a CallAdapter from Plank. The
 * instance invoke then combines the parsed factory with the subclass's response and model types
 * and the call arguments.
 */
package com.prilanor.android.httpcommon.plank

import com.prilanor.android.httpcommon.HttpClientBase
import com.prilanor.android.httpcommon.plank.adapter.CallAdapter
import com.prilanor.android.httpcommon.plank.extensions.ReflectSupport
import com.prilanor.android.httpcommon.plank.extensions.prefix
import java.io.Serializable
import java.lang.reflect.Method
import java.lang.reflect.ParameterizedType
import java.lang.reflect.Type

internal abstract class ServiceFunction<ResponseT : Serializable, ReturnT>(
    private val requestFactory: RequestFactory,
) : ReflectSupport {
    companion object : ReflectSupport {
        private fun RequestFactory.getReturnType(): Type {
            // A suspend function's declared return type is erased, so the real type is read from
            // the last parameter, the Continuation, as the lower bound of its first type argument.
            val returnType = if (isSuspendFunction) {
                (parameterTypes.last() as ParameterizedType).getLowerBoundType(0)
            } else {
                method.genericReturnType
            }

            // Type variables or wildcards left in the type cannot be resolved, so they are
            // rejected here, before any call is made.
            if (returnType.hasUnresolvableType) {
                throw IllegalArgumentException("${method.prefix}无法处理返回值类型$returnType")
            }

            return returnType
        }

        fun <ResponseT : Serializable, ReturnT> invoke(
            plank: Plank,
            method: Method
        ): ServiceFunction<ResponseT, ReturnT> {
            val requestFactory = RequestFactory(plank, method)
            requestFactory.parseAnnotations()
            val returnType = requestFactory.getReturnType()
            val isCallFlag = returnType.isClassOf(Call::class)

            // Suspend functions may return Unit or a Serializable type but never Call; non-suspend
            // functions either return Call or go through the adapter that plank.callAdapter finds
            // for the type.
            val serviceFunction = if (requestFactory.isSuspendFunction) {
                when {
                    isCallFlag -> {
                        throw IllegalArgumentException("${method.prefix}挂起函数不支持Call返回值")
                    }
                    returnType.isClassOf(Unit::class) || returnType.isSuperOf(Serializable::class) -> {
                        SuspendServiceFunction<ResponseT>(returnType, requestFactory)
                    }
                    else -> {
                        throw IllegalArgumentException(
                            "${method.prefix}返回值类型${returnType}需要实现Serializable接口"
                        )
                    }
                }
            } else {
                when {
                    isCallFlag -> {
                        CallServiceFunction<ResponseT>(returnType, requestFactory)
                    }
                    else -> {
                        @Suppress("UNCHECKED_CAST")
                        val callAdapter = plank.callAdapter(returnType, method) as CallAdapter<ResponseT, ReturnT>
                        AdapterServiceFunction<ResponseT, ReturnT>(requestFactory, callAdapter)
                    }
                }
            }
            @Suppress("UNCHECKED_CAST")
            return serviceFunction as ServiceFunction<ResponseT, ReturnT>
        }
    }

    protected abstract fun getResponseType(): Type

    protected abstract fun getModelType(): Type

    protected abstract fun adapt(call: Call<ResponseT>, args: Array<Any?>): ReturnT

    /**
     * Each invocation creates a new RealCall from the shared, already parsed factory and this
     * call's arguments.
     */
    fun invoke(args: Array<Any?>, httpClient: HttpClientBase): ReturnT {
        val call = RealCall<ResponseT>(
            this.requestFactory,
            getResponseType(),
            getModelType(),
            args, httpClient
        )
        return adapt(call, args)
    }
}
