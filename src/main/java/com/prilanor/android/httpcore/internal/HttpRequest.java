package com.prilanor.android.httpcore.internal;

import android.net.Uri;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.prilanor.android.data.Taggable;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * One HTTP request: its body (url, method, params), headers, settings and cache strategy, the
 * interceptors and filters it passes, and, once sent, its engine and response. A canceled request
 * is not sent, or its result is dropped; a closed one has released its engine.
 */
public final class HttpRequest implements Taggable<Object, Object> {

    /** 缓存中上一次响应的信息 */
    public static final class CacheInfo {
        @Nullable
        public Map<String, List<String>> cachedHeaders;
    }

    private final HttpBody body;
    private HttpConfig config;
    private final HttpHeader headers;
    private CacheConfig cacheConfig;
    private HttpImpl impl;
    private ContentType acceptType = ContentType.All;
    private ContentType defaultType = ContentType.Json;
    private final List<HttpInterceptor> interceptors = new ArrayList<>();
    private final List<HttpFilter> filters = new ArrayList<>();
    private final Taggable<Object, Object> tags = new Taggable.Default<>();
    private final CacheInfo cacheInfo = new CacheInfo();
    @Nullable
    private PollingConfig pollingConfig;
    private HttpResponse response;
    private HttpEngine engine;
    private int retryCount;
    private volatile boolean canceled;
    private volatile boolean closed;

    public long startTime;
    public long requestTime;
    public long responseTime;
    public long callbackTime;

    private HttpRequest(@NonNull HttpBody body, @NonNull HttpOption option) {
        this.body = body;
        this.config = option.config.clone();
        this.headers = option.header.clone();
        this.cacheConfig = option.cache;
        this.impl = option.impl;
    }

    public static HttpRequest create(@NonNull HttpMethod method, @NonNull String url) {
        return of(method, url);
    }

    public static HttpRequest of(@NonNull HttpMethod method, @NonNull String url) {
        return new HttpRequest(HttpBody.of(url).setMethod(method), new HttpOption());
    }

    public static HttpRequest httpGet(@NonNull HttpMethod method, @NonNull String url) {
        return of(method, url);
    }

    public static HttpRequest httpPost(@NonNull HttpMethod method, @NonNull String url, @NonNull HttpBody body) {
        body.setUrl(url);
        return new HttpRequest(body.setMethod(method), new HttpOption());
    }

    public static HttpRequest httpDelete(@NonNull HttpImpl impl, @NonNull HttpMethod method, @NonNull String url, @NonNull HttpBody body) {
        HttpRequest request = httpPost(method, url, body);
        request.impl = impl;
        return request;
    }

    public static HttpRequest httpHead(@NonNull HttpImpl impl, @NonNull HttpMethod method, @NonNull String url) {
        HttpRequest request = of(method, url);
        request.impl = impl;
        return request;
    }

    /**
     * A fresh request with the same body, headers, settings, interceptors, filters and tags, not
     * sent yet.
     */
    public static HttpRequest copyOf(@NonNull HttpRequest origin) {
        HttpRequest request = new HttpRequest(origin.body, new HttpOption(origin.config.clone(), origin.headers.clone(), origin.cacheConfig));
        request.impl = origin.impl;
        request.acceptType = origin.acceptType;
        request.defaultType = origin.defaultType;
        request.interceptors.addAll(origin.interceptors);
        request.filters.addAll(origin.filters);
        request.pollingConfig = origin.pollingConfig;
        for (Object tag : origin.tags()) {
            request.setTag(tag);
        }
        return request;
    }

    // ------------------------------------------------------------------ body

    @NonNull
    public HttpBody getBody() {
        return body;
    }

    public HttpMethod getMethod() {
        return body.getMethod();
    }

    public HttpRequest addParam(@NonNull String key, @Nullable String value) {
        body.addParam(key, value);
        return this;
    }

    public HttpRequest addParams(@Nullable Map<String, String> params) {
        if (null != params) {
            body.addParams(params);
        }
        return this;
    }

    public Uri.Builder getUrlBuilder() {
        return Uri.parse(body.getUrl()).buildUpon();
    }

    /**
     * The type the body is sent as; with accept set, responses are read as that type too.
     */
    public HttpRequest setContentType(@NonNull ContentType contentType, boolean accept) {
        body.setContentType(contentType);
        if (accept) {
            this.acceptType = contentType;
        } else if (ContentType.Octet == contentType) {
            this.defaultType = ContentType.Octet;
        }
        return this;
    }

    public ContentType getAcceptType() {
        return acceptType;
    }

    public ContentType getDefaultType() {
        return defaultType;
    }

    // ------------------------------------------------------------------ headers and settings

    @NonNull
    public HttpHeader getHeaders() {
        return headers;
    }

    public HttpRequest addHeader(@NonNull String key, @Nullable String value) {
        headers.addHeader(key, null == value ? "" : value);
        return this;
    }

    @NonNull
    public HttpConfig getConfig() {
        return config;
    }

    @NonNull
    public HttpConfig getOptions() {
        return config;
    }

    @NonNull
    public HttpConfig options() {
        return config;
    }

    public HttpRequest setUserAgent(@Nullable String userAgent, boolean append) {
        config.setUserAgent(userAgent, append);
        return this;
    }

    /**
     * The disk cache of GET responses: on or off, its version, size in bytes and folder.
     */
    public HttpRequest setCache(boolean enabled, int version, long size, @Nullable String dir) {
        config.setCache(enabled, version, size, dir);
        return this;
    }

    public HttpRequest setDiskCache(boolean enabled, int version, long size, @Nullable String dir) {
        return setCache(enabled, version, size, dir);
    }

    public HttpRequest configure(boolean enabled, int version, long size, @Nullable String dir) {
        return setCache(enabled, version, size, dir);
    }

    @NonNull
    public CacheConfig getCacheConfig() {
        return cacheConfig;
    }

    public HttpRequest setCacheConfig(@Nullable CacheConfig cacheConfig) {
        if (null != cacheConfig) {
            this.cacheConfig = cacheConfig;
        }
        return this;
    }

    public HttpRequest cacheConfig(@Nullable CacheConfig cacheConfig) {
        return setCacheConfig(cacheConfig);
    }

    @NonNull
    public CacheInfo getCacheInfo() {
        return cacheInfo;
    }

    public HttpImpl getImpl() {
        return impl;
    }

    public HttpRequest setImpl(@NonNull HttpImpl impl) {
        this.impl = impl;
        return this;
    }

    @Nullable
    public PollingConfig getPollingConfig() {
        return pollingConfig;
    }

    public HttpRequest setPollingConfig(@Nullable PollingConfig pollingConfig) {
        this.pollingConfig = pollingConfig;
        return this;
    }

    public List<HttpInterceptor> getInterceptors() {
        return Collections.unmodifiableList(new ArrayList<>(interceptors));
    }

    public HttpRequest addInterceptor(@NonNull HttpInterceptor interceptor) {
        if (!interceptors.contains(interceptor)) {
            interceptors.add(interceptor);
        }
        return this;
    }

    public List<HttpFilter> getFilters() {
        return Collections.unmodifiableList(new ArrayList<>(filters));
    }

    public HttpRequest addFilter(@NonNull HttpFilter filter) {
        if (!filters.contains(filter)) {
            filters.add(filter);
        }
        return this;
    }

    /**
     * A flag is a text tag, e.g. "disallow_session_token".
     */
    public boolean hasFlag(@NonNull String flag) {
        return hasTag(flag);
    }

    // ------------------------------------------------------------------ execution

    void setEngine(@NonNull HttpEngine engine) {
        this.engine = engine;
        this.closed = false;
    }

    /**
     * Sends the request with its engine by method: GET and HEAD carry no body, POST every kind of
     * body, PUT and DELETE form, text or JSON bodies.
     */
    HttpResponse performRequest() throws HttpException {
        if (null == engine) {
            throw new HttpException(ErrorType.Unknown);
        }
        switch (getMethod()) {
            case POST:
                return engine.executeAsync(this);
            case PUT:
                return engine.executeRetry(this);
            case DELETE:
                return engine.performRequest(this);
            case HEAD:
                return engine.executeWithRetry(this);
            case GET:
            default:
                return engine.executeSync(this);
        }
    }

    public HttpResponse getResponse() {
        return response;
    }

    void setResponse(@Nullable HttpResponse response) {
        this.response = response;
    }

    /**
     * Counts one more try while the config allows retries.
     */
    boolean canRetry() {
        if (canceled || retryCount >= config.getMaxRetries()) {
            return false;
        }
        retryCount++;
        return true;
    }

    public int getRetryCount() {
        return retryCount;
    }

    public boolean isFailed() {
        return null != response && null != response.error;
    }

    public void cancel() {
        canceled = true;
        HttpEngine current = engine;
        if (null != current && !closed) {
            current.close();
        }
    }

    public boolean isCanceled() {
        return canceled;
    }

    /**
     * Releases the engine (and its connection) and any stream of the body; the request can then be
     * sent again with a new engine.
     */
    public void close() {
        closed = true;
        HttpEngine current = engine;
        engine = null;
        if (null != current) {
            current.close();
        }
        try {
            body.closeStream();
        } catch (IOException ignored) {
        }
    }

    public boolean isClosed() {
        return closed;
    }

    // ------------------------------------------------------------------ tags

    @Override
    public <T> T getTag(T tag) {
        return tags.getTag(tag);
    }

    @Override
    public boolean hasTag(Object tag) {
        return tags.hasTag(tag);
    }

    @Override
    public void setTag(Object tag) {
        tags.setTag(tag);
    }

    @Override
    public Set<Object> tags() {
        return tags.tags();
    }

    @Override
    public void setTag(Object key, Object value) {
        tags.setTag(key, value);
    }

    @Override
    public <T> T getTag(Object key, T defValue) {
        return tags.getTag(key, defValue);
    }

    @NonNull
    @Override
    public String toString() {
        return "HttpRequest{" + body + ", headers=" + headers + ", cache=" + cacheConfig + ", retry=" + retryCount
                + ", canceled=" + canceled + '}';
    }
}
