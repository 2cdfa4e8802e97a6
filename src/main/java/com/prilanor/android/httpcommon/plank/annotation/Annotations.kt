package com.prilanor.android.httpcommon.plank.annotation

import com.prilanor.android.httpcommon.plank.response.ResponseInterceptor
import com.prilanor.android.httpcore.internal.CacheStrategy
import java.util.concurrent.TimeUnit
import kotlin.reflect.KClass

/** An interface whose functions Plank turns into requests. */
@Target(AnnotationTarget.CLASS)
@Retention(AnnotationRetention.RUNTIME)
annotation class ApiService

/** The function sends a GET to path (relative to the client's host, {name} filled by @Path). */
@Target(AnnotationTarget.FUNCTION)
@Retention(AnnotationRetention.RUNTIME)
annotation class GET(val path: String = "")

@Target(AnnotationTarget.FUNCTION)
@Retention(AnnotationRetention.RUNTIME)
annotation class POST(val path: String = "")

@Target(AnnotationTarget.FUNCTION)
@Retention(AnnotationRetention.RUNTIME)
annotation class PUT(val path: String = "")

@Target(AnnotationTarget.FUNCTION)
@Retention(AnnotationRetention.RUNTIME)
annotation class DELETE(val path: String = "")

@Target(AnnotationTarget.FUNCTION)
@Retention(AnnotationRetention.RUNTIME)
annotation class HEAD(val path: String = "")

/** A GET answer kept in the disk cache with one of the fixed strategies. */
@Target(AnnotationTarget.FUNCTION)
@Retention(AnnotationRetention.RUNTIME)
annotation class Cache(val strategy: CacheStrategy, val loadStale: Boolean = false)

/** A GET answer kept in the disk cache for maxAge units. */
@Target(AnnotationTarget.FUNCTION)
@Retention(AnnotationRetention.RUNTIME)
annotation class CustomCache(val maxAge: Int, val unit: TimeUnit = TimeUnit.SECONDS, val loadStale: Boolean = false)

/** Interceptors that see the result (or error) before the caller does, in the given order. */
@Target(AnnotationTarget.FUNCTION)
@Retention(AnnotationRetention.RUNTIME)
annotation class Interceptor(vararg val interceptorClasses: KClass<out ResponseInterceptor<*>>)

/** Fills {name} of the path. */
@Target(AnnotationTarget.VALUE_PARAMETER)
@Retention(AnnotationRetention.RUNTIME)
annotation class Path(val name: String)

/** A query parameter; an Iterable or array gives one parameter per element. */
@Target(AnnotationTarget.VALUE_PARAMETER)
@Retention(AnnotationRetention.RUNTIME)
annotation class Query(val name: String)

/** Query parameters from a Map<String, *>. */
@Target(AnnotationTarget.VALUE_PARAMETER)
@Retention(AnnotationRetention.RUNTIME)
annotation class QueryMap

/** A form (or JSON) field of the body; a null value is sent only with isNullValid. */
@Target(AnnotationTarget.VALUE_PARAMETER)
@Retention(AnnotationRetention.RUNTIME)
annotation class Field(val name: String, val isNullValid: Boolean = false)

/** Fields from a Map<String, Serializable>. */
@Target(AnnotationTarget.VALUE_PARAMETER)
@Retention(AnnotationRetention.RUNTIME)
annotation class FieldMap(val isNullValid: Boolean = false)

/** The whole body. */
@Target(AnnotationTarget.VALUE_PARAMETER)
@Retention(AnnotationRetention.RUNTIME)
annotation class Body

/** The HandlerCallback that receives the result instead of a return value. */
@Target(AnnotationTarget.VALUE_PARAMETER)
@Retention(AnnotationRetention.RUNTIME)
annotation class Callback
