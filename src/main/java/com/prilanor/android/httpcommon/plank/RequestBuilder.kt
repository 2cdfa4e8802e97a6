/*
 * Collects the path, query and field parameters for one call and turns them into an HttpRequest
 * for GET, POST, PUT, DELETE or HEAD. Path parameters rewrite pathUrl in place. The first query
 * parameter resolves pathUrl against baseUrl into urlBuilder and clears pathUrl, so a path
 * parameter added afterwards throws. Field values collect in a map that becomes a form or JSON
 * body, unless setBody supplied one. build needs an HTTP method and reads urlBuilder before
 * pathUrl.
 */
package com.prilanor.android.httpcommon.plank

import com.prilanor.android.httpcommon.plank.extensions.PATH_INVALID_REGEX
import com.prilanor.android.httpcore.internal.CacheConfig
import com.prilanor.android.httpcore.internal.ContentType
import com.prilanor.android.httpcore.internal.HttpBody
import com.prilanor.android.httpcore.internal.HttpImpl
import com.prilanor.android.httpcore.internal.HttpMethod
import com.prilanor.android.httpcore.internal.HttpRequest
import com.prilanor.android.logcat.Logcat
import okhttp3.HttpUrl
import java.io.Serializable

/**
 * @Description: 请求参数构建者，用于构建HttpRequest
 */
class RequestBuilder(
    private val baseUrl: HttpUrl,
    private var pathUrl: String?,
    private val httpMethod: HttpMethod?,
    private val cacheConfig: CacheConfig?
) {
    private val logcat = Logcat.forTag(RequestBuilder::class.java.simpleName)
    /**
     * Created on the first field parameter; null means no field was added.
     */
    private var fieldParamMap: HashMap<String, Serializable?>? = null
    private var urlBuilder: HttpUrl.Builder? = null
    private var body: HttpBody? = null
    /**
     * Starts as Form and only ever moves to Json, never back.
     */
    private var contentType: ContentType = ContentType.Form

    fun addPathParam(name: String, value: String) {
        // Every occurrence of "{name}" is replaced, e.g. "users/{id}" with id = "42" gives
        // "users/42"; throws once addQueryParam has cleared pathUrl.
        val replacePath = (pathUrl
            ?: throw IllegalArgumentException("路径为空，无法完成路径参数的替换")).replace("{$name}", value)

        // The check runs over the whole rewritten path, not only the new value.
        if (PATH_INVALID_REGEX.matches(replacePath)) {
            throw IllegalArgumentException("@Path参数值不能包含'.'或'..'，$value")
        }

        pathUrl = replacePath
    }

    fun addQueryParam(name: String, value: String) {
        if (pathUrl != null) {
            // newBuilder yields null when pathUrl does not resolve against baseUrl. Clearing
            // pathUrl makes the builder get created only once, so later query parameters append to
            // it.
            urlBuilder = baseUrl.newBuilder(pathUrl!!) ?: throw IllegalArgumentException(
                "URL格式不正确，BaseUrl：$baseUrl，PathUrl：$pathUrl"
            )
            pathUrl = null
        }

        urlBuilder?.addQueryParameter(name, value)
    }

    fun addFieldParam(name: String, value: Serializable?) {
        // e.g. ("a", "x") keeps Form, while ("n", 5) switches to Json for the whole request; null
        // values never switch.
        if (contentType != ContentType.Json && value != null && value !is String) {
            contentType = ContentType.Json
        }

        if (fieldParamMap == null) {
            fieldParamMap = hashMapOf()
        }

        fieldParamMap?.put(name, value)
    }

    private fun logBuildResult(url: String) {
        logcat.debug(
            "RequestBuilder 构建结果--> {baseUrl = \"$baseUrl\", url = \"$url\", "
                + "httpMethod = $httpMethod, contentType = $contentType, fieldParamMap = $fieldParamMap}"
        )
    }

    fun setBody(body: HttpBody) {
        this.body = body
    }

    private fun buildHttpUrl(): HttpUrl {
        // A non-null urlBuilder wins; otherwise pathUrl is resolved, and with neither, or an
        // unresolvable path, this throws.
        return (urlBuilder?.build() ?: pathUrl?.let { baseUrl.resolve(it) }) ?: throw IllegalArgumentException(
            "URL格式不正确，BaseUrl：$baseUrl，PathUrl：$pathUrl"
        )
    }

    private fun buildHttpBody(): HttpBody {
        // An explicit body takes priority, so field parameters and contentType are then ignored.
        return body ?: HttpBody.empty().also { hb ->
            hb.setContentType(contentType)
            fieldParamMap?.takeIf { it.isNotEmpty() }?.let {
                when (contentType) {
                    ContentType.Json ->
                        hb.setObjectBody(null, it)
                    ContentType.Form ->
                        @Suppress("UNCHECKED_CAST") hb.addParams(it as Map<String, String>)
                    else -> {}
                }
            }
        }
    }

    fun build(): HttpRequest {
        if (httpMethod == null)
            throw IllegalArgumentException("缺少HTTP请求注解，例如@GET、@POST...")

        val url = buildHttpUrl().toString()
        logBuildResult(url)
        // Only GET carries cacheConfig; GET and HEAD build no body, so their field parameters are
        // dropped.
        return when (httpMethod) {
            HttpMethod.GET ->
                HttpRequest.httpGet(httpMethod, url)
                    .cacheConfig(cacheConfig)
            HttpMethod.POST, HttpMethod.PUT ->
                HttpRequest.httpPost(httpMethod, url, buildHttpBody())
            HttpMethod.DELETE ->
                HttpRequest.httpDelete(HttpImpl.OkHttp, httpMethod, url, buildHttpBody())
            HttpMethod.HEAD ->
                HttpRequest.httpHead(HttpImpl.OkHttp, httpMethod, url)
            else -> throw IllegalArgumentException("缺少HTTP请求注解，例如@GET、@POST...")
        }
    }
}
