/*
 * An InvocationHandler for java.lang.reflect.Proxy that forwards every call to target and logs how
 * long it took at error level. For a suspend method, the trailing Continuation argument is wrapped
 * first. If the call returns COROUTINE_SUSPENDED, the wrapper logs the time when it is resumed.
 * Otherwise invoke logs the time itself.
 */
package com.prilanor.android.module.common.coroutine

import com.prilanor.android.logcat.Logcat
import java.lang.reflect.InvocationHandler
import java.lang.reflect.Method
import kotlin.coroutines.Continuation
import kotlin.coroutines.CoroutineContext
import kotlin.coroutines.intrinsics.COROUTINE_SUSPENDED
import kotlin.coroutines.intrinsics.intercepted

class LogcatCostProxy(tag: String, private val target: Any) : InvocationHandler {

    private class LogcatCostContinuation<T>(
        private val logcat: Logcat,
        private val methodDesc: String,
        private val continuation: Continuation<T>,
    ) : Continuation<T> {

        /**
         * Captured when the continuation is wrapped, before target runs, so the time logged on
         * resume spans the whole suspension.
         */
        private val startTime = System.currentTimeMillis()

        override val context: CoroutineContext
            get() = continuation.context

        override fun resumeWith(result: Result<T>) {
            logcat.error("$methodDesc -> ${System.currentTimeMillis() - startTime}ms")
            continuation.resumeWith(result)
        }
    }

    private val logcat = Logcat.obtain(tag)

    private fun describeMethod(method: Method): String {
        return "${target.javaClass.simpleName}.${method.name}"
    }

    private fun wrapContinuation(method: Method, args: Array<Any?>?): Array<Any?> {
        // Reflection passes null for methods with no parameters.
        val params = args ?: arrayOf()
        val last = params.lastOrNull()
        // Suspend methods receive their Continuation as the last argument, so only a trailing
        // Continuation is replaced.
        if (last is Continuation<*>) {
            params[params.lastIndex] = LogcatCostContinuation(logcat, describeMethod(method), last.intercepted() as Continuation<Any?>)
        }
        return params
    }

    override fun invoke(proxy: Any, method: Method, args: Array<Any?>?): Any? {
        val params = wrapContinuation(method, args)
        val startTime = System.currentTimeMillis()
        val ret = method.invoke(target, *params)
        // The wrapped continuation will log on resume, so logging here too would report the time
        // twice.
        if (ret == COROUTINE_SUSPENDED) return ret
        logcat.error("${describeMethod(method)} -> ${System.currentTimeMillis() - startTime}ms")
        return ret
    }
}
