/*
 * Creates an instance of each configured response interceptor class through its no-argument
 * constructor and folds them into one interceptor with chain, in list order. Returns null when the
 * factory has no interceptor classes or the list is empty. A constructor failure is not swallowed:
 * it raises a RuntimeException whose message names the class.
 */
package com.prilanor.android.httpcommon.plank.response

import com.prilanor.android.httpcommon.plank.RequestFactory
import java.io.Serializable
import kotlin.reflect.KClass

@Suppress("UNCHECKED_CAST")
internal fun <T : Serializable> RequestFactory.combinedInterceptor(): ResponseInterceptor<T>? {
    val kClasses = interceptorClasses ?: return null
    // Stays null until the first instance is created; each later instance is chained onto the
    // result so far.
    var combined: ResponseInterceptor<T>? = null
    for (kClass in kClasses) {
        val interceptor = kClass.createInterceptor<T>()
        // Interceptors that cannot be created are skipped, the chain built so far is kept
        combined = if (combined == null) {
            interceptor
        } else if (interceptor != null) {
            combined.chain(interceptor)
        } else {
            combined
        }
    }
    return combined
}

/**
 * javaClass.newInstance needs an accessible no-argument constructor. InstantiationException gets
 * the constructor message, and any other failure gets the access message; both wrap the cause.
 */
private fun <T : Serializable> KClass<out ResponseInterceptor<*>>.createInterceptor(): ResponseInterceptor<T>? {
    val javaClass = this.java
    try {
        @Suppress("UNCHECKED_CAST")
        return javaClass.newInstance() as? ResponseInterceptor<T>
    } catch (error: Throwable) {
        // For a top-level class declaringClass is null, so owner prints as "null" in the message.
        val owner = javaClass.declaringClass?.simpleName
        val tip = "$owner.${javaClass.simpleName}"
        val errorTip = when (error) {
            is InstantiationException -> {
                "${tip}需要无参构造函数"
            }
            else -> {
                "无法访问${tip}的构造函数，创建对象失败"
            }
        }
        throw RuntimeException(errorTip, error)
    }
}
