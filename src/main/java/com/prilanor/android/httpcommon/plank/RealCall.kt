/*
 * Runs one request built by a RequestFactory, either through a callback or by suspending a
 * coroutine until the response arrives. An atomic state moves from NEW through DISPATCHING to
 * DISPATCHED, then to CANCELLED when cancel succeeds. Only the caller that wins the first
 * transition dispatches. clone gives a fresh instance with the same arguments. await wraps the
 * coroutine in a HandlerCallback and then goes through enqueue like any other caller.
 */
package com.prilanor.android.httpcommon.plank

import com.prilanor.android.httpcommon.HttpClientBase
import com.prilanor.android.httpcommon.plank.response.ResponseCompat
import com.prilanor.android.httpcommon.plank.response.SuspendCallback
import com.prilanor.android.httpcommon.plank.response.combinedInterceptor
import com.prilanor.android.httpcore.HandlerCallback
import com.prilanor.android.httpcore.internal.HttpController
import com.prilanor.android.httpcore.internal.HttpRequest
import java.io.Serializable
import java.lang.reflect.Type
import java.util.concurrent.atomic.AtomicInteger
import kotlinx.coroutines.suspendCancellableCoroutine

/**
 * a RealCall instance can only be called once.
 */
internal class RealCall<T: Serializable>(private val requestFactory: RequestFactory, private val responseType: Type,
                                         private val modelType: Type, private val args: Array<Any?>,
                                         private val httpClient: HttpClientBase) : Call<T> {

    private companion object {
        const val NEW = 0
        const val DISPATCHING = 1
        const val DISPATCHED = 2
        const val CANCELLED = 4
    }

    /**
     * Built when the call is constructed, so clone rebuilds its own request from the same args.
     */
    override val request = requestFactory.create(args)
    private val state = AtomicInteger(NEW)
    /**
     * Set only after dispatch and cleared on cancel; cancel is its only reader.
     */
    private var controller: HttpController? = null

    override fun clone(): Call<T> = RealCall<T>(requestFactory, responseType, modelType, args, httpClient)

    override fun enqueue(callback: HandlerCallback<T>?): HttpController {
        // Only the first caller wins this compare-and-set; any later enqueue or await on the same
        // instance gets IllegalStateException.
        if (state.compareAndSet(NEW, DISPATCHING)) {
            val controller = httpClient.engine.dispatch(request, callback!!)
            this.controller = controller
            state.compareAndSet(DISPATCHING, DISPATCHED)
            return controller
        } else throw IllegalStateException("enqueue()只允许被调用一次")
    }

    /**
     * 仅当请求已分发时才会取消请求.
     */
    override fun cancel() {
        if (state.get() == DISPATCHED && state.compareAndSet(DISPATCHED, CANCELLED)) {
            controller?.cancel()
            controller = null
        }
    }

    override suspend fun await(): T {
        return suspendCancellableCoroutine {
            // Registered before dispatch so that cancelling the coroutine reaches the HTTP request
            // through cancel().
            it.invokeOnCancellation { cancel() }
            val interceptor = requestFactory.combinedInterceptor<T>()
            val suspendCallback = SuspendCallback<T>(it, interceptor)
            // responseType and modelType select the raw callback; a result that is not a
            // HandlerCallback fails the await with IllegalArgumentException before anything is
            // dispatched.
            val callback = ResponseCompat.getRawCallback(responseType, modelType, suspendCallback)
            if (callback !is HandlerCallback<*>) {
                throw IllegalArgumentException("获取原始回调失败")
            }
            enqueue(callback as HandlerCallback<T>)
        }
    }
}
