/*
 * Builds working objects for annotated service interfaces. create checks the interface and returns
 * a dynamic proxy. Each call on that proxy runs a ServiceFunction, which is built once per method,
 * cached here, and run with the HttpClientBase given to create. ServiceFunction asks this object
 * for call adapters and converters. Each lookup tries its factory list in order, takes the first
 * non-null result, and fails with IllegalArgumentException when no factory fits, so list order
 * decides priority.
 */
package com.prilanor.android.httpcommon.plank

import com.prilanor.android.httpcommon.HttpClientBase
import com.prilanor.android.httpcommon.plank.adapter.BuiltInCallAdapterFactory
import com.prilanor.android.httpcommon.plank.adapter.CallAdapter
import com.prilanor.android.httpcommon.plank.annotation.ApiService
import com.prilanor.android.httpcommon.plank.converter.BuiltInConverterFactory
import com.prilanor.android.httpcommon.plank.converter.Converter
import com.prilanor.android.httpcore.internal.HttpBody
import okhttp3.HttpUrl
import okhttp3.HttpUrl.Companion.toHttpUrl
import java.io.Serializable
import java.lang.reflect.InvocationHandler
import java.lang.reflect.Method
import java.lang.reflect.Proxy
import java.lang.reflect.Type
import java.util.ArrayDeque
import java.util.Collections
import java.util.concurrent.ConcurrentHashMap

/**
 * **网络请求"蓝板"**, 负责构建网络请求所需要的所有类.
 *
 *
 * @property baseUrl 所有请求的基本url
 * @property converterFactories [Converter] 持有的工厂
 * @property callAdapterFactories  [CallAdapter] 持有的工厂
 * @constructor 通过构造函数改变[Converter.Factory]和[CallAdapter.Factory]
 */
class Plank(
    val baseUrl: HttpUrl,
    val converterFactories: List<Converter.Factory>,
    val callAdapterFactories: List<CallAdapter.Factory>
) {

    /**
     * Keyed by interface Method and never pruned, so each method is parsed once for the life of
     * this Plank and the result is shared by every proxy it creates.
     */
    private val serviceFunctionCache = ConcurrentHashMap<Method, ServiceFunction<*, *>>()

    /**
     * Proxy passes null args for methods without parameters; this shared empty array replaces them
     * so ServiceFunction always gets an array.
     */
    internal val emptyArgs = arrayOf<Any?>()

    @Suppress("UNCHECKED_CAST")
    internal fun loadServiceFunction(method: Method): ServiceFunction<*, *> {
        val serviceFunction = serviceFunctionCache[method]
        if (serviceFunction != null) return serviceFunction

        // On a cache miss, the lock together with getOrPut lets only one thread build the
        // ServiceFunction for a method, so two threads racing on the same new method get the same
        // instance.
        synchronized(serviceFunctionCache) {
            return serviceFunctionCache.getOrPut(method) {
                ServiceFunction.invoke<Serializable, Any?>(this, method)
            }
        }
    }

    /**
     * Rejects non-interfaces and interfaces without ApiService, then walks the interface and all
     * its super-interfaces breadth-first and fails on the first one that declares type parameters.
     */
    private fun validateServiceInterface(service: Class<*>) {
        if (!service.isInterface) {
            throw IllegalArgumentException("${service.name} 必须为接口")
        }
        if (service.getAnnotation(ApiService::class.java) == null) {
            throw IllegalArgumentException("${service.name} 必须添加@ApiService注解")
        }
        val check = ArrayDeque<Class<*>>(1)
        check.add(service)
        while (!check.isEmpty()) {
            val candidate = check.removeFirst()
            if (candidate.typeParameters.isNotEmpty()) {
                val message = StringBuilder("不支持泛型接口 ")
                    .append(candidate.name)
                // Example: if service A extends B<T>, the message names B and then A as its
                // sub-interface; if A itself is generic, only A is named.
                if (candidate != service) {
                    message.append(" 它的子接口为 ")
                        .append(service.name)
                }
                throw IllegalArgumentException(message.toString())
            }
            Collections.addAll(check, *candidate.interfaces)
        }
    }

    /**
     * 获取到对应类型的[CallAdapter], 该方法只能被[ServiceFunction]调用,
     * 请**不要**在其它场景主动调用此类.
     *
     * 如果想要使用自定义的[CallAdapter]必须注册自定义[CallAdapter.Factory]才有效.
     * @param returnType 请求的返回值.
     * @param method 原始方法.
     * @return . 对应的[CallAdapter].
     */
    @Suppress("UNCHECKED_CAST")
    fun callAdapter(returnType: Type, method: Method): CallAdapter<*, *> {
        for (factory in callAdapterFactories) {
            val adapter = factory.get(returnType, method, this)
            if (adapter != null) return adapter
        }
        throw IllegalArgumentException("无法创建返回值类型为${returnType}的CallAdapter")
    }

    /**
     * 获取请求服务的类对应的实例.
     *
     * @param T 请求服务的类.
     * @param service 请求服务的类的类对象.
     * @param httpClient accept the incoming httpClient that handles request.
     * @return the concrete instance of this service.
     */
    @Suppress("UNCHECKED_CAST")
    fun <T> create(service: Class<T>, httpClient: HttpClientBase): T {
        // Validation runs on every create call before any proxy exists, so a bad interface fails
        // here instead of at its first request.
        validateServiceInterface(service)
        return Proxy.newProxyInstance(
            service.classLoader, arrayOf<Class<*>>(service),
            object : InvocationHandler {
                private val helper = ServiceHelper(service)
                override fun invoke(proxy: Any, method: Method, args: Array<Any?>?): Any? = (args ?: emptyArgs)
                    .let {
                    // equals, hashCode and toString run on this handler object, not on the proxy,
                    // so they never build a request or recurse into the proxy.
                    if (method.declaringClass == Any::class.java) method.invoke(this, *it)
                    else {
                        // Default interface bodies are never run by this handler; such methods go
                        // to the helper before any request handling.
                        if (helper.isDefault(method)) helper.throwUnsupportedDefault(method)
                        // Every other call becomes a request: the method's cached ServiceFunction
                        // runs with the arguments and the httpClient captured when create was
                        // called.
                        loadServiceFunction(method).invoke(it, httpClient)
                    }
                }
            }) as T
    }

    /**
     * 获取到对应类型的[Converter], 该方法只能被[ServiceFunction]调用,
     * 请**不要**在其它场景主动调用此类.
     *
     * @param parameterType 参数类型
     * @param annotations 参数的注解.
     * @return . 对应的[Converter].
     */
    @Suppress("UNCHECKED_CAST")
    fun <T> httpBodyConverter(parameterType: Type, annotations: Array<Annotation>): Converter<T, HttpBody> {
        for (factory in converterFactories) {
            val converter = factory.httpBodyConverter(parameterType, annotations, this)
            if (converter != null) return converter as Converter<T, HttpBody>
        }
        throw IllegalArgumentException("无法创建参数类型为${parameterType}的Converter")
    }

    /**
     * 获取到对应类型的[Converter], 该方法只能被[ServiceFunction]调用,
     * 请**不要**在其它场景主动调用此类.
     *
     * @param parameterType. 参数类型
     * @param annotations 参数的注解.
     * @return . 对应的[Converter].
     */
    @Suppress("UNCHECKED_CAST")
    fun <T> serializableConverter(parameterType: Type, annotations: Array<Annotation>): Converter<T, Serializable> {
        for (factory in converterFactories) {
            val converter = factory.serializableConverter(parameterType, annotations, this)
            if (converter != null) return converter as Converter<T, Serializable>
        }
        throw IllegalArgumentException("无法创建参数类型为${parameterType}的Converter")
    }

    /**
     * 获取到对应类型的[Converter], 该方法只能被[ServiceFunction]调用,
     * 请**不要**在其它场景主动调用此类.
     *
     * @param valueType. 参数类型
     * @param annotations 参数的注解.
     * @return . 对应的[Converter].
     */
    @Suppress("UNCHECKED_CAST")
    fun <T> stringConverter(valueType: Type, annotations: Array<Annotation>): Converter<T, String> {
        for (factory in converterFactories) {
            val converter = factory.stringConverter(valueType, annotations, this)
            if (converter != null) return converter as Converter<T, String>
        }
        throw IllegalArgumentException("无法创建类型为${valueType}的Converter")
    }
}

/**
 * 通过字符串形式的baseUrl创建[Plank], 内置的工厂会追加在传入的工厂之后.
 *
 * @param baseUrl 所有请求的基本url, 最后一个字符必须是'/'
 * @param converterFactories 自定义的[Converter.Factory]
 * @param callAdapterFactories 自定义的[CallAdapter.Factory]
 */
fun Plank(
    baseUrl: String,
    converterFactories: List<Converter.Factory> = emptyList(),
    callAdapterFactories: List<CallAdapter.Factory> = emptyList()
): Plank {
    // A base URL without a trailing slash fails this require with IllegalArgumentException;
    // toHttpUrl then rejects strings that are not valid http or https URLs.
    require(baseUrl.last() == '/') { "baseUrl最后一个字符必须是'/'" }
    val finalBaseUrl = baseUrl.toHttpUrl()
    // The built-in factory is added after all custom ones, so custom factories are asked first;
    // two custom converter factories give a list of three, with BuiltInConverterFactory at index
    // 2.
    val finalConverterFactories = ArrayList<Converter.Factory>(converterFactories.size + 1).apply {
        addAll(converterFactories)
        add(BuiltInConverterFactory())
        Collections.unmodifiableList(this)
    }
    val finalCallAdapterFactories = ArrayList<CallAdapter.Factory>(callAdapterFactories.size + 1).apply {
        addAll(callAdapterFactories)
        add(BuiltInCallAdapterFactory())
        Collections.unmodifiableList(this)
    }
    return Plank(finalBaseUrl, finalConverterFactories, finalCallAdapterFactories)
}
