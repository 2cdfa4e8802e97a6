/*
 * Turns one reflected interface method into a reusable recipe for building HTTP requests.
 * parseAnnotations must run first: it reads the method's annotations to fix the HTTP method, path,
 * cache config and interceptors, then builds one ParameterHandler per parameter, rejecting bad
 * combinations with require (IllegalArgumentException). The got* flags are state shared across
 * parameter parsing, so the order of parameters matters. create then passes each call's arguments,
 * by index, through those handlers into a RequestBuilder seeded with the base URL, path, HTTP
 * method and cache config.
 */
package com.prilanor.android.httpcommon.plank

import com.prilanor.android.httpcommon.plank.annotation.Body
import com.prilanor.android.httpcommon.plank.annotation.Cache
import com.prilanor.android.httpcommon.plank.annotation.Callback
import com.prilanor.android.httpcommon.plank.annotation.CustomCache
import com.prilanor.android.httpcommon.plank.annotation.DELETE
import com.prilanor.android.httpcommon.plank.annotation.Field
import com.prilanor.android.httpcommon.plank.annotation.FieldMap
import com.prilanor.android.httpcommon.plank.annotation.GET
import com.prilanor.android.httpcommon.plank.annotation.HEAD
import com.prilanor.android.httpcommon.plank.annotation.Interceptor
import com.prilanor.android.httpcommon.plank.annotation.POST
import com.prilanor.android.httpcommon.plank.annotation.PUT
import com.prilanor.android.httpcommon.plank.annotation.Path
import com.prilanor.android.httpcommon.plank.annotation.Query
import com.prilanor.android.httpcommon.plank.annotation.QueryMap
import com.prilanor.android.httpcommon.plank.converter.Converter
import com.prilanor.android.httpcommon.plank.extensions.PATH_PARAM_NAME_REGEX
import com.prilanor.android.httpcommon.plank.extensions.PATH_PARAM_URL_REGEX
import com.prilanor.android.httpcommon.plank.extensions.ReflectSupport
import com.prilanor.android.httpcommon.plank.extensions.prefix
import com.prilanor.android.httpcommon.plank.response.ResponseInterceptor
import com.prilanor.android.httpcore.HandlerCallback
import com.prilanor.android.httpcore.internal.CacheConfig
import com.prilanor.android.httpcore.internal.CacheStrategy
import com.prilanor.android.httpcore.internal.HttpController
import com.prilanor.android.httpcore.internal.HttpMethod
import com.prilanor.android.httpcore.internal.HttpRequest

import java.io.Serializable
import java.lang.reflect.Method
import java.lang.reflect.ParameterizedType
import java.lang.reflect.Type
import java.util.concurrent.TimeUnit

import kotlin.coroutines.Continuation
import kotlin.reflect.KClass

/**
 * Holds the parse results for a single Method. Fields change only through private setters during
 * parseAnnotations, and create reads them for every call.
 */
class RequestFactory(val plank: Plank, val method: Method) : ReflectSupport {
    /**
     * Holds one annotation array per parameter, in declaration order. For a suspend function the
     * Continuation parameter is the last entry, which parseParameter relies on.
     */
    val parameterAnnotations = method.parameterAnnotations
    /**
     * Generic types keep type arguments, which the Iterable and Map handling needs. Indices line
     * up with parameterAnnotations.
     */
    val parameterTypes = method.genericParameterTypes

    // A callback parameter is only allowed when the function returns nothing or an HttpController
    private val Method.compatCallback: Boolean
        get() = returnType == Void.TYPE ||
                returnType.isClassOf(HttpController::class)

    /// FUNCTION
    var pathUrl: String? = null
        private set
    var pathUrlParamNames: Set<String>? = null
        private set
    var interceptorClasses: Array<out KClass<out ResponseInterceptor<*>>>? = null
        private set
    var httpMethod: HttpMethod? = null
        private set
    var hasBody = false
        private set
    var gotCallback = false
        private set
    var gotInterceptor = false
        private set
    var cacheConfig: CacheConfig? = null
        private set
    /**
     * Becomes true only when the last parameter has no Plank annotation and its type is
     * Continuation.
     */
    var isSuspendFunction = false
        private set

    // PARAMETERS
    var gotField = false
        private set
    var gotFieldMap = false
        private set
    var gotQueryMap = false
        private set
    var gotBody = false
        private set
    var gotQuery = false
        private set
    var parameterHandlers: ArrayList<ParameterHandler<*>>? = null
        private set

    private fun parseCacheConfig(
        strategy: CacheStrategy?,
        maxAge: Int?,
        timeUnit: TimeUnit?,
        loadStale: Boolean
    ) {
        require(cacheConfig == null) { "只能添加一个缓存配置注解" }
        // A @Cache annotation with a non-Custom strategy goes to ofStrategyLoadStale. @CustomCache
        // passes Custom plus maxAge and unit, so it goes to ofCustom. A @Cache whose strategy is
        // Custom arrives with maxAge null and falls to the else branch, giving no cache config.
        cacheConfig = when {
            strategy != CacheStrategy.Custom && strategy != null -> {
                CacheConfig.ofStrategyLoadStale(strategy, loadStale)
            }
            strategy == CacheStrategy.Custom && maxAge != null && timeUnit != null -> {
                CacheConfig.ofCustom(maxAge, timeUnit, loadStale)
            }
            else -> {
                null
            }
        }
    }

    /**
     * Annotations other than the HTTP, cache and interceptor ones fall to else and are ignored.
     * The boolean passed for each HTTP verb becomes hasBody.
     */
    private fun parseFunctionAnnotation(it: Annotation) {
        when (it) {
            is HEAD -> parseHttpMethodAndPath(HttpMethod.HEAD, it.path, false)
            is GET -> parseHttpMethodAndPath(HttpMethod.GET, it.path, false)
            is POST -> parseHttpMethodAndPath(HttpMethod.POST, it.path, true)
            is PUT -> parseHttpMethodAndPath(HttpMethod.PUT, it.path, true)
            is DELETE -> parseHttpMethodAndPath(HttpMethod.DELETE, it.path, true)
            is Cache -> parseCacheConfig(it.strategy, null, null, it.loadStale)
            is CustomCache -> parseCacheConfig(CacheStrategy.Custom, it.maxAge, it.unit, it.loadStale)
            is Interceptor -> parseResponseInterceptor(it.interceptorClasses)
            else -> {}
        }
    }

    private fun parseHttpMethodAndPath(httpMethod: HttpMethod, path: String, hasBody: Boolean) {
        // A second HTTP annotation fails here, and the message names the one already recorded.
        require(this.httpMethod == null) {
            "${method.prefix}只能添加一个HTTP请求注解，已添加@${this.httpMethod?.name}"
        }
        this.httpMethod = httpMethod
        this.hasBody = hasBody
        // With an empty path, pathUrl and pathUrlParamNames keep their null values.
        if (path.isEmpty()) {
            return
        }
        // Query strings are not allowed in the path. For example, "users?id=1" fails, and the
        // message quotes "?id=1" because substring starts at the '?'.
        val queryIndex = path.indexOf("?")
        if (queryIndex != -1) {
            val query = path.substring(queryIndex)
            throw IllegalArgumentException("${method.prefix}路径不能包含查询参数\"${query}\"，对函数参数添加@Query注解，即可实现查询参数的添加")
        }
        this.pathUrl = path
        // Collecting into a Set merges repeated placeholders. A match without group 1 contributes
        // "".
        this.pathUrlParamNames =
            PATH_PARAM_URL_REGEX.findAll(path).map { it.groupValues.getOrNull(1).orEmpty() }
                .toSet()
    }

    /**
     * At most one annotation on a parameter may produce a handler. Annotations that yield null,
     * such as ones from other packages, are skipped, so they can sit beside a Plank annotation.
     */
    private fun parseParameter(
        index: Int,
        parameterType: Type,
        annotations: Array<Annotation>
    ): ParameterHandler<*> {
        var result: ParameterHandler<*>? = null
        for (annotation in annotations) {
            val handler = parseParameterAnnotation(index, parameterType, annotation, annotations) ?: continue
            require(result == null) { "${method.prefix(index)}只能添加一个Plank包下的参数注解" }
            result = handler
        }
        // An unannotated parameter is accepted only when it is the final one and its type is
        // Continuation. Every other case throws.
        if (result == null) {
            if (index == parameterAnnotations.lastIndex) {
                if (parameterType.isClassOf(Continuation::class)) {
                    require(!gotCallback) { "${method.prefix(index)}挂起函数不能传入@Callback参数" }
                    isSuspendFunction = true
                    return IgnoreHandler
                }
            }
            // The hint lists @Field, @FieldMap and @Body only when the HTTP method allows a body.
            val methodLimitParams: String =
                if (!hasBody) "" else "、@Field、@FieldMap、@Body"
            throw IllegalArgumentException("${method.prefix(index)}缺少参数注解，例如@Path、@Query$methodLimitParams")
        } else {
            return result
        }
    }

    private fun parseParameterAnnotation(
        index: Int,
        parameterType: Type,
        annotation: Annotation,
        annotations: Array<Annotation>
    ): ParameterHandler<*>? {
        // Both validations run for every annotation on the parameter, including ones that produce
        // no handler. A parameter with an unresolvable type therefore fails even under a foreign
        // annotation.
        validateHasBody(index, annotation)
        validateParameterType(index, parameterType, annotation)
        var handler: ParameterHandler<*>? = null
        when (annotation) {
            is Path -> {
                // A @Path parameter must come before any @Query or @QueryMap parameter.
                require(!gotQuery) { "${method.prefix(index)}@Path参数不能在@Query参数后面" }
                require(!gotQueryMap) { "${method.prefix(index)}@Path参数不能在@QueryMap参数后面" }
                validatePathName(index, annotation.name)
                val converter = plank.stringConverter<Any>(parameterType, annotations)
                handler = PathHandler(index, method, annotation.name, converter)
            }
            is Query -> {
                require(annotation.name.isNotEmpty()) { "${method.prefix(index)}@Query的name不能为空" }
                gotQuery = true
                var converter: Converter<Any, String>? = null
                val rawType = parameterType.rawType
                // The branch is chosen from the raw type. A List<String> takes the Iterable
                // branch, with the converter built for its first type argument. A String[] takes
                // the array branch using the component type. Anything else is converted as a
                // single value.
                when {
                    rawType.isSuperOf(Iterable::class) -> {
                        require(parameterType is ParameterizedType) { "${method.prefix(index)}不支持Raw类型" }
                        val type = parameterType.getUpperBoundType(0)
                        converter = plank.stringConverter<Any>(type, annotations)
                        handler = QueryHandler(annotation.name, converter).iterable()
                    }
                    rawType.isArray -> {
                        val type = rawType.componentType!!
                        converter = plank.stringConverter<Any>(type, annotations)
                        handler = QueryHandler(annotation.name, converter).array()
                    }
                    else -> {
                        converter = plank.stringConverter<Any>(parameterType, annotations)
                        handler = QueryHandler(annotation.name, converter)
                    }
                }
            }
            is QueryMap -> {
                gotQueryMap = true
                val mapType: ParameterizedType? =
                    parameterType as? ParameterizedType
                // By now validateParameterType has already required a Map with String keys, so
                // argument 1 is the value type.
                requireNotNull(mapType) { "${method.prefix(index)}@QueryMap参数必须是Map类型" }
                val valueType = mapType.actualTypeArguments[1]
                val converter = plank.stringConverter<Any>(valueType, annotations)
                handler = QueryMapHandler(converter)
            }
            is Field -> {
                require(!gotBody) { "${method.prefix(index)}不能同时传入@Field参数和@Body参数" }
                require(annotation.name.isNotEmpty()) { "${method.prefix(index)}@Field的name不能为空" }
                gotField = true
                // The converter is built for the whole parameter type, and isNullValid is passed
                // on to the handler.
                val converter = plank.serializableConverter<Any>(parameterType, annotations)
                handler = FieldHandler(annotation.name, annotation.isNullValid, converter)
            }
            is FieldMap -> {
                require(!gotBody) { "${method.prefix(index)}不能同时传入@FieldMap参数和@Body参数" }
                gotFieldMap = true
                val converter = plank.serializableConverter<Any>(parameterType, annotations)
                handler = FieldMapHandler(annotation.isNullValid, converter)
            }
            is Body -> {
                // These three checks, together with the gotBody checks in the Field and FieldMap
                // branches, allow at most one @Body and never mix it with form fields.
                require(!gotField) { "${method.prefix(index)}不能同时传入@Body参数和@Field参数" }
                require(!gotFieldMap) { "${method.prefix(index)}不能同时传入@Body参数和@FieldMap参数" }
                require(!gotBody) { "${method.prefix(index)}只能传入一个@Body参数" }
                gotBody = true
                val converter = plank.httpBodyConverter<Any>(parameterType, annotations)
                handler = BodyHandler(converter)
            }
            is Callback -> {
                // Method annotations are parsed before any parameter, so gotInterceptor is already
                // final here. compatCallback additionally requires the method to return void or
                // HttpController.
                require(!gotInterceptor) { "${method.prefix(index)}@Callback和@Interceptor不能同时使用" }
                require(method.compatCallback) { "${method.prefix(index)}不能传入@Callback参数" }
                require(parameterType.isSuperOf(HandlerCallback::class)) { "${method.prefix(index)}参数类型必须实现HandlerCallback" }
                require(!gotCallback) { "${method.prefix(index)}只能传入一个@Callback参数" }
                gotCallback = true
                // The callback argument contributes nothing to the request, so its slot gets
                // IgnoreHandler.
                handler = IgnoreHandler
            }
            else -> {}
        }
        return handler
    }

    private fun parseResponseInterceptor(interceptorClasses: Array<out KClass<out ResponseInterceptor<*>>>) {
        // Rejects a second @Interceptor.
        require(!gotInterceptor) { "${method.prefix}只能添加一个@Interceptor注解" }
        gotInterceptor = true
        this.interceptorClasses = interceptorClasses
    }

    private fun validateHasBody(index: Int, annotation: Annotation) {
        if ((annotation is Field || annotation is FieldMap || annotation is Body) && !hasBody) {
            val annotationName = "@${annotation.annotationClass.simpleName}"
            // httpMethod is already set here because parseAnnotations handles function annotations
            // before parameters.
            val methodLimitAnnotation = "@${httpMethod?.name}"
            throw IllegalArgumentException("${method.prefix(index)}不能添加${annotationName}注解，函数的请求注解为$methodLimitAnnotation")
        }
    }

    private fun validateParameterType(index: Int, parameterType: Type, annotation: Annotation) {
        // Both map annotations need a Map with String keys. Only @FieldMap also requires its
        // values to implement Serializable. Either way the value type, not the map type, is
        // checked for unresolvable types.
        if (annotation is QueryMap || annotation is FieldMap) {
            require(parameterType.isSuperOf(Map::class)) {
                "${method.prefix(index)}@${annotation.annotationClass.simpleName}的参数类型必须是Map"
            }
            val mapType = parameterType as ParameterizedType
            val keyType = mapType.actualTypeArguments[0]
            val isKeyStringType = keyType.isClassOf(String::class)
            require(isKeyStringType) { "${method.prefix(index)}Map的Key类型必须是String" }
            val valueType = mapType.actualTypeArguments[1]
            if (annotation is FieldMap) {
                val isValueSerializableType = valueType.isSuperOf(Serializable::class)
                require(isValueSerializableType) { "${method.prefix(index)}Map的Value类型必须实现Serializable" }
            }
            val hasUnresolvableType = valueType.hasUnresolvableType
            require(!hasUnresolvableType) { "${method.prefix(index)}无法处理Map的Value类型$valueType" }
        } else {
            val hasUnresolvableType = parameterType.hasUnresolvableType
            require(!hasUnresolvableType) { "${method.prefix(index)}无法处理参数类型$parameterType" }
        }
    }

    private fun validatePathName(index: Int, name: String) {
        // The name must match PATH_PARAM_NAME_REGEX and appear among the path's placeholders. For
        // example, with the path "users/{id}", @Path("id") passes and @Path("uid") fails.
        require(name.matches(PATH_PARAM_NAME_REGEX)) { "${method.prefix(index)}@Path参数名，必须满足${PATH_PARAM_NAME_REGEX.toPattern()}的格式" }
        require(pathUrlParamNames?.contains(name) == true) { "${method.prefix(index)}路径\"${pathUrl}\"没有包含{$name}" }
    }

    fun parseAnnotations() {
        // Function annotations go first so that httpMethod, hasBody, cacheConfig and
        // gotInterceptor are settled before the parameter checks read them.
        for (it in method.annotations) {
            parseFunctionAnnotation(it)
        }
        requireNotNull(httpMethod) { "${method.prefix}缺少HTTP请求注解，例如@GET、@POST..." }
        // A cache configuration is accepted only together with @GET.
        require(
            HttpMethod.GET == httpMethod || cacheConfig == null
        ) { "${method.prefix}缓存配置仅支持@GET请求" }
        // Handlers are added in parameter order, so list index i serves argument i in create.
        parameterHandlers = ArrayList(parameterAnnotations.size)
        parameterAnnotations.forEachIndexed { index, annotations ->
            val parameterType = parameterTypes[index]
            parameterHandlers?.add(parseParameter(index, parameterType, annotations))
        }
    }

    /**
     * Runs once per call. args must match the method's parameters one to one, including the
     * Continuation of a suspend function, which IgnoreHandler consumes.
     */
    fun create(args: Array<Any?>): HttpRequest {
        val builder = RequestBuilder(plank.baseUrl, pathUrl, httpMethod, cacheConfig)
        // The cast lets any argument, including null, reach its handler. If parseAnnotations never
        // ran, the list is null and no handler is applied.
        @Suppress("UNCHECKED_CAST")
        (parameterHandlers as? ArrayList<ParameterHandler<Any?>>)?.let { handlers ->
            parameterAnnotations.indices.forEach { index ->
                handlers[index].apply(builder, args[index])
            }
        }
        return builder.build()
    }
}
