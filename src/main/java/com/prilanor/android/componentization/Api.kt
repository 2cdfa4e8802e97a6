/*
 * Creates implementations of an interface in which every method call returns null through one
 * shared handler. dynamicApiLazy creates the proxy only on first access, using the context class
 * loader of that thread.
 */
package com.prilanor.android.componentization

import java.lang.reflect.InvocationHandler
import java.lang.reflect.Proxy

fun <T> dynamicApiLazy(clazz: Class<T>): Lazy<T> = lazy {
    dynamicApi(clazz)
}

@Suppress("UNCHECKED_CAST")
fun <T> dynamicApi(clazz: Class<T>): T =
    Proxy.newProxyInstance(
        Thread.currentThread().contextClassLoader,
        arrayOf(clazz),
        sDynamicHandler
    ) as T

private val sDynamicHandler = InvocationHandler { _, _, _ -> null }
