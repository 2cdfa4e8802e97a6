/*
 * Serves HttpController-returning service methods by enqueueing the call with the first
 * HandlerCallback argument, or null, and returning the controller that enqueue gives back.
 */
package com.prilanor.android.httpcommon.plank.adapter

import com.prilanor.android.httpcommon.plank.Call
import com.prilanor.android.httpcore.internal.HttpController
import java.io.Serializable
import java.lang.reflect.Type

object HttpControllerCallAdapter : CallAdapter<Serializable, HttpController> {
    override val responseType: Type = Serializable::class.java

    override fun adapt(call: Call<Serializable>, args: Array<Any?>): HttpController =
            call.enqueue(getCallback(args))
}
