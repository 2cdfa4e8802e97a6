/*
 * Serves void service methods by enqueueing the call with any HandlerCallback argument and
 * discarding the returned controller.
 */
package com.prilanor.android.httpcommon.plank.adapter

import com.prilanor.android.httpcommon.plank.Call
import java.io.Serializable
import java.lang.reflect.Type

object UnitCallAdapter : CallAdapter<Serializable, Unit> {
    override val responseType: Type = Serializable::class.java

    override fun adapt(call: Call<Serializable>, args: Array<Any?>) {
        call.enqueue(getCallback(args))
    }
}
