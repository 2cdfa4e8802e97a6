/*
 * Contract for an executable request with result type T. await suspends until the result arrives,
 * which may be null. enqueue runs the request with a callback and returns a controller.
 */
package com.prilanor.android.httpcommon.plank

import com.prilanor.android.httpcore.HandlerCallback
import com.prilanor.android.httpcore.internal.HttpController
import com.prilanor.android.httpcore.internal.HttpRequest
import java.io.Serializable

interface Call<T : Serializable> {

    val request : HttpRequest

    suspend fun await() : T?

    fun enqueue(callback: HandlerCallback<T>?) : HttpController

    /**
     * 取消请求
     */
    fun cancel()

    fun clone() : Call<T>
}
