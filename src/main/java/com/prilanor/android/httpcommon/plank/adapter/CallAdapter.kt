/*
 * Defines the contract for turning a Call into a service method's return value, plus a factory
 * base whose get returns null to mean the return type is unsupported.
 */
package com.prilanor.android.httpcommon.plank.adapter

import com.prilanor.android.httpcommon.plank.Call
import com.prilanor.android.httpcommon.plank.Plank
import com.prilanor.android.httpcommon.plank.extensions.ReflectSupport
import java.io.Serializable
import java.lang.reflect.Method
import java.lang.reflect.Type

interface CallAdapter<R: Serializable, T> {
    fun adapt(call: Call<R>, args: Array<Any?>): T
    val responseType: Type

    abstract class Factory: ReflectSupport {
        open operator fun get(returnType: Type, method: Method, plank: Plank): CallAdapter<*, *>? = null
    }
}
