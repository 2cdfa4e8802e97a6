/*
 * Runs HTTP requests through OkHttp for the HttpEngine contract. It turns an HttpRequest's
 * parameters into an OkHttp RequestBody and copies the OkHttp response into the request's own
 * HttpResponse. prepare resets per-request state, creates that HttpResponse and may attach an
 * HttpCache. After that, interceptRequest can answer from the cache, shouldRetry puts headers on
 * the shared request builder, an execute method sends the call, and handleResponse writes the
 * result back to the cache. Every execute method reuses one Request.Builder, stores its Call so
 * close can cancel it, and wraps any failure in HttpException.
 */
package com.prilanor.android.httpcore.internal;

import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.collection.ArrayMap;

import com.prilanor.android.data.KeyValuePair;
import com.prilanor.android.system.DeviceKits;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.concurrent.TimeUnit;

import okhttp3.CacheControl;
import okhttp3.Call;
import okhttp3.FormBody;
import okhttp3.Interceptor;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import okhttp3.ResponseBody;

import okio.BufferedSink;
import okio.Okio;

/**
 * Each prepare overwrites the request, cache and closed fields, so one instance holds the state of
 * only the request it last prepared.
 */
final class OkClient implements HttpEngine {

    /**
     * Shared by shouldRetry and every execute method. The execute methods only replace url and
     * method, so headers set on it carry into each later build until they are overwritten or
     * removed.
     */
    private final Request.Builder requestBuilder = new Request.Builder();

    /**
     * Not assigned anywhere in this class, so it must be set before any execute method runs;
     * otherwise newCall throws a NullPointerException that surfaces as HttpException.
     */
    OkHttpClient client;

    /**
     * The most recent Call, stored before execute blocks, so close can cancel a request that is
     * still in flight.
     */
    private Call call;
    /**
     * Set by close and cleared by prepare; supportsStreaming returns its negation.
     */
    private boolean closed;
    /**
     * Non-null only when prepare turned caching on for the current request. interceptRequest,
     * handleResponse and close all skip the cache while it is null.
     */
    private HttpCache cache;
    /**
     * Request bound by the last prepare; close uses it to close that request's response.
     */
    private HttpRequest request;
    /**
     * Computed once when the class loads. shouldRetry appends the configured suffix directly,
     * because the prefix already ends in a space, so suffix "app/2" yields the prefix followed by
     * "app/2".
     */
    private final static String userAgentPrefix = DeviceKits.getUserAgent() + " Okhttp/3.12.1 ";

    /**
     * Sends the request with no body, using the URL from HttpHelper.buildUrl and the request's
     * method name, then fills the request's existing HttpResponse.
     */
    @Override
    public HttpResponse executeSync(@NonNull HttpRequest request) throws HttpException {
        // Relies on a response already set on the request, as prepare does. If it is null, the
        // first field write throws, and that surfaces as HttpException.
        HttpResponse response = request.getResponse();
        try {
            // A null body is passed. OkHttp rejects a null body for methods that require one, such
            // as POST, and the resulting IllegalArgumentException is wrapped below.
            requestBuilder.url(HttpHelper.buildUrl(request))
                    .method(request.getMethod().getName(), null);
                final Request req = requestBuilder.build();
                call = client.newCall(req);
                final Response resp = call.execute();
                // toMultimap keeps repeated header names as a list of values per name.
                response.headers = resp.headers().toMultimap();
                response.code = resp.code();
                final ResponseBody body;
                try {
                    body = resp.body();
                    // The raw body is kept so callers can still stream it when the type below is
                    // not read as text.
                    response.rawBody = body;
                    if (body.contentType() != null) {
                        response.contentType = body.contentType().toString();
                    }
                    // OkHttp reports -1 here when the server sends no length.
                    response.contentLength = body.contentLength();
                    response.inputStream = body.byteStream();
                    // Textual kinds (Json, Text, Form, Html, All) are read fully into content.
                    // Reading consumes the body, so inputStream is then exhausted. Any other kind
                    // leaves the stream unread for the caller.
                    switch (ContentType.parse(response.getContentType(), request.getAcceptType(), request.getDefaultType())) {
                        case Json:
                        case Text:
                        case Form:
                        case Html:
                        case All:
                            response.content = body.string();
                            break;
                    }
                } finally {
                    // Runs even when reading the body throws. By Java's rules, an exception thrown
                    // from this finally replaces the one already in flight, and the catch below
                    // then wraps it.
                    HttpHelper.throwIfError(response);
                }
                return response;
        } catch (Exception e) {
            // Every failure, including an HttpException from throwIfError, is wrapped again in a
            // new HttpException.
            throw new HttpException(e);
        }
    }

    /**
     * True from prepare until close; it reflects engine state, not anything about the request
     * passed in.
     */
    @Override
    public boolean supportsStreaming() {
        return !closed;
    }

    /**
     * Encodes the form parameters either as JSON or as a URL-encoded form and records the encoded
     * string on the body. It then sends the request and reads the response the same way
     * executeSync does.
     */
    @Override
    public HttpResponse performRequest(@NonNull HttpRequest request) throws HttpException {
        HttpBody body = request.getBody();
        HttpResponse response = request.getResponse();
        try {
            final RequestBody reqBody;
            Map<String, KeyValuePair<ContentType, Serializable>> paramsMap = request.getBody().getFormParams();
            String paramString = "";
            // Only Json gets special handling. Every other body type, including Multipart and
            // Octet, is sent as a URL-encoded form here.
            switch (request.getBody().getContentType()) {
                case Json:
                    // A parameter named "object" takes priority: only its value is serialized. For
                    // example, params {object: bean, page: 2} send just the JSON of bean and drop
                    // page.
                    KeyValuePair<?, Serializable> kv = paramsMap.get("object");
                    if (null != kv) {
                        paramString = jsonEngine.toJson(kv.value);
                    } else {
                        // Otherwise each value is converted with toString before serialization, so
                        // a number such as 2 is passed as the string "2".
                        Map<String, String> jsonMap = new HashMap<>(paramsMap.size());
                        for (String key : paramsMap.keySet()) {
                            kv = paramsMap.get(key);
                            if (kv != null) {
                                jsonMap.put(key, kv.value.toString());
                            }
                        }
                        paramString = jsonEngine.toJson(jsonMap);
                    }
                    reqBody = okhttp3.RequestBody.create(MediaType.parse(ContentType.Json.getType()), paramString);
                    break;
                default:
                    // Entries whose pair is null are skipped and the rest are added via toString.
                    // paramString stays empty for form bodies.
                    final FormBody.Builder formBuilder = new FormBody.Builder();
                    for (String key : paramsMap.keySet()) {
                        kv = paramsMap.get(key);
                        if (kv != null) {
                            formBuilder.add(key, kv.value.toString());
                        }
                    }
                    reqBody = formBuilder.build();
                    break;
            }
            // Stores the serialized JSON on the body; a form body stores an empty string.
            body.setParamString(paramString);

            // Headers put on the shared builder by shouldRetry are sent with this request.
            requestBuilder.url(HttpHelper.buildUrl(request))
                    .method(request.getMethod().getName(), reqBody);

            final Request req = requestBuilder.build();

            call = client.newCall(req);
            final Response resp = call.execute();
            response.headers = resp.headers().toMultimap();
            response.code = resp.code();

            final ResponseBody respBody;
            try {
                respBody = resp.body();
                response.rawBody = respBody;
                if (respBody.contentType() != null) {
                    response.contentType = respBody.contentType().toString();
                }
                response.contentLength = respBody.contentLength();
                response.inputStream = respBody.byteStream();
                switch (ContentType.parse(response.getContentType(), request.getAcceptType(), request.getDefaultType())) {
                    case Json:
                    case Text:
                    case Form:
                    case Html:
                    case All:
                        response.content = respBody.string();
                        break;
                }
            } finally {
                HttpHelper.throwIfError(response);
            }
            return response;
        } catch (Exception e) {
            throw new HttpException(e);
        }
    }

    /**
     * Flushes the cache, cancels the call and closes the response. All three steps share one try,
     * so an exception in an earlier step skips the later ones and is only printed. closed is set
     * in finally, so supportsStreaming turns false either way.
     */
    @Override
    public void close() {
        try {
            if (cache != null) {
                cache.flush();
            }

            if (call != null) {
                call.cancel();
            }

            if (request != null && request.getResponse() != null) {
                request.getResponse().close();
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            closed = true;
        }
    }

    /**
     * Binds the request and resets per-request state. It clears closed and the previous cache,
     * attaches a fresh HttpResponse, then sets up the cache and SSL from the request's config.
     */
    @Override
    public boolean prepare(@NonNull HttpRequest request) throws HttpException {
        this.request = request;
        this.closed = false;
        // Cleared first so that a request with caching off does not reuse the previous request's
        // cache.
        this.cache = null;
        try {
            request.setResponse(new HttpResponse(request));
            HttpConfig config = request.getConfig();

            // 缓存处理
            if (config.isCacheEnabled() && request.getCacheConfig().strategy != CacheStrategy.Disable) {
                // Caching is used only when the config enables it and the request's strategy is
                // not Disable. An IOException is printed and setup continues. If attachHeaders
                // threw, the cache from getInstance stays set; if getInstance threw, the cache
                // stays null.
                try {
                    cache = HttpCache.getInstance(config);
                    cache.attachHeaders(request);
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }

            // SSL安全连接
            SSLManager.configure(KeyValuePair.convert2Map(config.getSslParams()));
            // Returns true whenever setup finishes. Any other exception, including one from SSL
            // configuration, becomes HttpException.
            return true;
        } catch (Exception e) {
            throw new HttpException(e);
        }
    }

    /**
     * Returns the cached response when prepare attached a cache. The result is null when there is
     * no cache or the cache returns null. Exceptions are printed and also yield null, so a cache
     * error looks the same to the caller as having nothing cached.
     */
    @Nullable
    @Override
    public HttpResponse interceptRequest(@NonNull HttpRequest request) throws HttpException {
        try {
            if (cache != null) {
                return cache.getCachedResponse(request);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Forwards each request down the OkHttp chain without changing the request or the response.
     */
    private static class CacheControlInterceptor implements Interceptor {
        public CacheControlInterceptor(HttpRequest request) {
        }

        @Override
        public Response intercept(Chain chain) throws IOException {
            return chain.proceed(chain.request());
        }
    }

    /**
     * Request body for raw binary data. Each private constructor sets one source: a byte array or
     * an InputStream.
     */
    private static class OctetRequestBody extends RequestBody {

        private String mediaType;
        private InputStream stream;
        private byte[] bytes;

        @Override
        public long contentLength() throws IOException {
            // Bytes take precedence over a stream. For a file stream the length is whatever
            // available() reports at this moment. For any other stream, or with neither, OkHttp's
            // default of -1 marks the length as unknown.
            if (null != bytes) {
                return bytes.length;
            }

            if (stream instanceof FileInputStream) {
                return stream.available();
            }
            return super.contentLength();
        }

        /**
         * Falls back to the Octet type when no media type was given. A string that MediaType.parse
         * cannot read yields null, which OkHttp treats as no content type.
         */
        @Override
        public okhttp3.MediaType contentType() {
            return okhttp3.MediaType.parse(null != mediaType ? mediaType : ContentType.Octet.getType());
        }

        /**
         * An empty byte array falls through to the stream branch and, since no stream is set,
         * nothing is written. The stream is read to its end but not closed here, so whoever
         * supplied it must close it, as executeAsync does for streams it opens from files.
         */
        @Override
        public void writeTo(@NonNull BufferedSink sink) throws IOException {
            if (null != bytes && bytes.length > 0) {
                sink.write(bytes);
            } else if (null != stream) {
                sink.writeAll(Okio.buffer(Okio.source(stream)));
            }
        }

        /**
         * The array is kept as given, not copied, so changing it before the body is written
         * changes what is sent.
         */
        private OctetRequestBody(String mt, byte[] data) {
            mediaType = mt;
            bytes = data;
        }

        private OctetRequestBody(String mt, InputStream s) {
            mediaType = mt;
            stream = s;
        }
    }

    /**
     * Builds a raw octet, multipart, text, JSON or form body, then blocks on call.execute on the
     * calling thread and reads the response as executeSync does. File streams opened here are
     * closed in finally, whether the call succeeded or failed.
     */
    @Override
    public HttpResponse executeAsync(@NonNull HttpRequest request) throws HttpException {
        HttpBody body = request.getBody();
        HttpResponse response = request.getResponse();
        // Holds only the FileInputStreams this method opens from File values; streams passed in by
        // the caller are left open.
        final List<InputStream> openedFiles = new ArrayList<>();
        try {
            // Default empty body with the request's own content type. It is sent when an Octet or
            // Text request has no usable parameter.
            RequestBody reqBody = RequestBody.create(MediaType.parse(body.getContentType().getType()), "");
            Map<String, KeyValuePair<ContentType, Serializable>> paramsMap = body.getFormParams();
            Map<String, KeyValuePair<String, Object>> stringMap = body.getStringParams();
            switch (body.getContentType()) {
                case Octet:
                    if (!stringMap.isEmpty()) {
                        // Only the first string parameter is used. Its key becomes the media type
                        // and its value the data, so ("image/png", bytes) sends those bytes with
                        // that type. A value of any other type keeps the empty default body.
                        KeyValuePair<String, Object> kv = stringMap.values().iterator().next();
                        if (kv.value instanceof byte[]) {
                            reqBody = new OctetRequestBody(kv.key, (byte[]) kv.value);
                        } else if (kv.value instanceof InputStream) {
                            reqBody = new OctetRequestBody(kv.key, (InputStream) kv.value);
                        } else if (kv.value instanceof File) {
                            FileInputStream fileStream = new FileInputStream((File) kv.value);
                            openedFiles.add(fileStream);
                            reqBody = new OctetRequestBody(kv.key, fileStream);
                        }
                    }
                    break;
                case Multipart:
                    final MultipartBody.Builder multipartBuilder = new MultipartBody.Builder();
                    // Groups parameters by their ContentType in first-seen order, so each group is
                    // added in the order its type first appeared.
                    Map<ContentType, Map<String, Serializable>> map = new LinkedHashMap<>();
                    for (String key : paramsMap.keySet()) {
                        KeyValuePair<ContentType, Serializable> kv = paramsMap.get(key);
                        Map<String, Serializable> valuesMap = map.get(kv.key);
                        if (valuesMap == null) {
                            valuesMap = new LinkedHashMap<>();
                            map.put(kv.key, valuesMap);
                        }
                        valuesMap.put(key, kv.value);
                    }

                    // A labeled block that only scopes these locals; nothing breaks out of it.
                    multipartBuilder:
                    {
                        for (ContentType contentType : map.keySet()) {
                            Map<String, Serializable> valuesMap = map.get(contentType);
                            // Only Text, Json and Form groups are added; parameters of any other
                            // ContentType are not sent.
                            switch (contentType) {
                                // Each Text parameter becomes its own part, named by its key, with
                                // a text body.
                                case Text:
                                    for (String key : valuesMap.keySet()) {
                                        MediaType mediaType = MediaType.parse(contentType.getType());
                                        okhttp3.RequestBody formBody = okhttp3.RequestBody.create(mediaType, valuesMap.get(key).toString());
                                        multipartBuilder.addFormDataPart(key, null, formBody);
                                    }
                                    break;
                                // All Json parameters merge into one part named after the enum
                                // constant, "Json", holding the serialized map of their toString
                                // values.
                                case Json:
                                    Map<String, String> jsonMap = new ArrayMap<>(valuesMap.size());
                                    for (String key : valuesMap.keySet()) {
                                        jsonMap.put(key, valuesMap.get(key).toString());
                                    }
                                    multipartBuilder.addFormDataPart(contentType.name(), null, okhttp3.RequestBody.create(MediaType.parse(contentType.getType()), jsonEngine.toJson(jsonMap)));
                                    break;
                                case Form:
                                    // FORM makes the whole multipart body multipart/form-data.
                                    // Without a Form parameter, the builder keeps OkHttp's default
                                    // multipart/mixed type.
                                    multipartBuilder.setType(MultipartBody.FORM);
                                    for (String key : valuesMap.keySet()) {
                                        multipartBuilder.addFormDataPart(key, valuesMap.get(key).toString());
                                    }
                                    break;
                            }
                        }

                        // 二进制数据
                        for (String key : stringMap.keySet()) {
                            // The pair's key is the part's media type. Only File parts carry a
                            // filename, taken from the file's name.
                            KeyValuePair<String, Object> kv = stringMap.get(key);
                            Object value = kv.value;
                            RequestBody octetRequestBody = null;
                            if (value instanceof byte[]) {
                                octetRequestBody = new OctetRequestBody(kv.key, (byte[]) value);
                                multipartBuilder.addFormDataPart(key, null, octetRequestBody);
                            } else if (value instanceof InputStream) {
                                octetRequestBody = new OctetRequestBody(kv.key, (InputStream) value);
                                multipartBuilder.addFormDataPart(key, null, octetRequestBody);
                            } else if (value instanceof File) {
                                String fileName = ((File) value).getName();
                                // Opens kv.value, the same File as value, and tracks the stream so
                                // finally closes it after the call.
                                FileInputStream fileStream = new FileInputStream((File) kv.value);
                                openedFiles.add(fileStream);
                                octetRequestBody = new OctetRequestBody(kv.key, fileStream);
                                multipartBuilder.addFormDataPart(key, fileName, octetRequestBody);
                            }

                            // Any value that is not a byte array, InputStream or File aborts the
                            // request with ErrorType.Params.
                            if (null == octetRequestBody) {
                                throw new HttpException(ErrorType.Params);
                            }
                        }
                        // If no part was added at all, OkHttp's build throws
                        // IllegalStateException, which is wrapped as HttpException.
                        reqBody = multipartBuilder.build();
                    }
                    break;
                case Text:
                    if (!paramsMap.isEmpty()) {
                        MediaType mediaType = MediaType.parse(ContentType.Text.getType());
                        // Only the first value in the map's iteration order is sent as the text
                        // body, so {msg: "hi"} sends hi and any other parameters are ignored.
                        String paramString = paramsMap.values().iterator().next().value.toString();
                        reqBody = okhttp3.RequestBody.create(mediaType, paramString);
                        body.setParamString(paramString);
                    }
                    break;
                case Json:
                    // Same JSON encoding as performRequest: the "object" parameter wins; otherwise
                    // every value is sent as a string.
                    KeyValuePair<?, Serializable> kv = paramsMap.get("object");
                    String paramString = "";
                    if (null != kv) {
                        paramString = jsonEngine.toJson(kv.value);
                    } else {
                        Map<String, String> jsonMap = new HashMap<>(paramsMap.size());
                        for (String key : paramsMap.keySet()) {
                            kv = paramsMap.get(key);
                            if (kv != null) {
                                jsonMap.put(key, kv.value.toString());
                            }
                        }
                        paramString = jsonEngine.toJson(jsonMap);
                    }
                    reqBody = okhttp3.RequestBody.create(MediaType.parse(ContentType.Json.getType()), paramString);
                    body.setParamString(paramString);
                    break;
                // Each value is added via toString; with no parameters the form is empty.
                case Form:
                default:
                    final FormBody.Builder formBuilder = new FormBody.Builder();
                    for (String key : paramsMap.keySet()) {
                        formBuilder.add(key, paramsMap.get(key).value.toString());
                    }
                    reqBody = formBuilder.build();
                    break;
            }

            requestBuilder.url(HttpHelper.buildUrl(request))
                    .method(request.getMethod().getName(), reqBody);

            final Request req = requestBuilder.build();

            call = client.newCall(req);
            final Response resp = call.execute();
            response.headers = resp.headers().toMultimap();
            response.code = resp.code();

            final ResponseBody respBody;
            try {
                respBody = resp.body();
                response.rawBody = respBody;
                if (respBody.contentType() != null) {
                    response.contentType = respBody.contentType().toString();
                }
                response.contentLength = respBody.contentLength();
                response.inputStream = respBody.byteStream();
                switch (ContentType.parse(response.getContentType(), request.getAcceptType(), request.getDefaultType())) {
                    case Json:
                    case Text:
                    case Form:
                    case Html:
                    case All:
                        response.content = respBody.string();
                        break;
                }
            } finally {
                HttpHelper.throwIfError(response);
            }
            return response;
        } catch (Exception e) {
            throw new HttpException(e);
        } finally {
            // Closes only the file streams opened here, on success and on failure alike.
            closeStreams(openedFiles);
        }
    }

    /**
     * Closes each stream, printing any IOException and moving on, so one failing close does not
     * leave the rest open.
     */
    private static void closeStreams(List<InputStream> streams) {
        for (InputStream s : streams) {
            try {
                s.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Rebuilds the body like executeAsync but without binary data. Octet fails with
     * ErrorType.Params, and multipart sends only the form parameters. Text, Json and Form handling
     * match executeAsync.
     */
    @Override
    public HttpResponse executeRetry(@NonNull HttpRequest request) throws HttpException {
        HttpBody body = request.getBody();
        HttpResponse response = request.getResponse();
        try {
            RequestBody reqBody = RequestBody.create(MediaType.parse(body.getContentType().getType()), "");
            Map<String, KeyValuePair<ContentType, Serializable>> paramsMap = body.getFormParams();
            switch (body.getContentType()) {
                case Octet:
                    // Octet always fails here, and the catch below wraps this exception again.
                    throw new HttpException(ErrorType.Params);
                case Multipart:
                    final MultipartBody.Builder multipartBuilder = new MultipartBody.Builder();
                    for (String key : paramsMap.keySet()) {
                        KeyValuePair<ContentType, Serializable> kv = paramsMap.get(key);
                        // Each part takes its media type from the parameter's own ContentType. A
                        // Json parameter, for example, becomes a Json-typed part holding
                        // value.toString(). setType is never called, so the body stays
                        // multipart/mixed.
                        MediaType mediaType = MediaType.parse(kv.key.getType());
                        okhttp3.RequestBody formBody = okhttp3.RequestBody.create(mediaType, kv.value.toString());
                        multipartBuilder.addFormDataPart(key, null, formBody);
                    }
                    reqBody = multipartBuilder.build();
                    break;
                case Text:
                    if (!paramsMap.isEmpty()) {
                        MediaType mediaType = MediaType.parse(ContentType.Text.getType());
                        String paramString = paramsMap.values().iterator().next().value.toString();
                        reqBody = okhttp3.RequestBody.create(mediaType, paramString);
                        body.setParamString(paramString);
                    }
                    break;
                case Json:
                    KeyValuePair<?, Serializable> kv = paramsMap.get("object");
                    String paramString = "";
                    if (null != kv) {
                        paramString = jsonEngine.toJson(kv.value);
                    } else {
                        Map<String, String> jsonMap = new HashMap<>(paramsMap.size());
                        for (String key : paramsMap.keySet()) {
                            kv = paramsMap.get(key);
                            if (kv != null) {
                                jsonMap.put(key, kv.value.toString());
                            }
                        }
                        paramString = jsonEngine.toJson(jsonMap);
                    }
                    reqBody = okhttp3.RequestBody.create(MediaType.parse(ContentType.Json.getType()), paramString);
                    body.setParamString(paramString);
                    break;
                case Form:
                default:
                    final FormBody.Builder formBuilder = new FormBody.Builder();
                    for (String key : paramsMap.keySet()) {
                        formBuilder.add(key, paramsMap.get(key).value.toString());
                    }
                    reqBody = formBuilder.build();
                    break;
            }

            requestBuilder.url(HttpHelper.buildUrl(request))
                    .method(request.getMethod().getName(), reqBody);

            final Request req = requestBuilder.build();

            call = client.newCall(req);
            final Response resp = call.execute();
            response.headers = resp.headers().toMultimap();
            response.code = resp.code();

            final ResponseBody respBody;
            try {
                respBody = resp.body();
                response.rawBody = respBody;
                if (respBody.contentType() != null) {
                    response.contentType = respBody.contentType().toString();
                }
                response.contentLength = respBody.contentLength();
                response.inputStream = respBody.byteStream();
                switch (ContentType.parse(response.getContentType(), request.getAcceptType(), request.getDefaultType())) {
                    case Json:
                    case Text:
                    case Form:
                    case Html:
                    case All:
                        response.content = respBody.string();
                        break;
                }
            } finally {
                HttpHelper.throwIfError(response);
            }
            return response;
        } catch (Exception e) {
            throw new HttpException(e);
        }
    }

    /**
     * Returns true unless something throws. Its work is mapping the cache strategy onto
     * cacheBuilder and filling the shared request builder with headers for the next execute
     * method.
     */
    @Override
    public boolean shouldRetry(@NonNull HttpRequest request) throws HttpException {
        try {
            final CacheControl.Builder cacheBuilder = new CacheControl.Builder();
            CacheConfig config = request.getCacheConfig();
            // Disable maps to no-cache, Must to only-if-cached, Custom to its own expiredMs, and
            // each named strategy to its default expiry.
            switch (config.strategy) {
                case Disable:
                    cacheBuilder.noCache();
                    break;
                case Custom:
                    cacheBuilder.maxAge(config.expiredMs, TimeUnit.MILLISECONDS);
                    break;
                case Must:
                    cacheBuilder.onlyIfCached();
                    break;
                case JustNow:
                    cacheBuilder.maxAge(CacheStrategy.JustNow.defaultExpiredInMs, TimeUnit.MILLISECONDS);
                    break;
                case OneDay:
                    cacheBuilder.maxAge(CacheStrategy.OneDay.defaultExpiredInMs, TimeUnit.MILLISECONDS);
                    break;
                case AllTheTime:
                    cacheBuilder.maxAge(CacheStrategy.AllTheTime.defaultExpiredInMs, TimeUnit.MILLISECONDS);
                    break;
                default:
                    break;
            }

            // header replaces any earlier value of the same name. A null value fails
            // requireNonNull and ends in HttpException.
            Map<String, String> headers = request.getHeaders().getHeaders();
            for (String key : headers.keySet()) {
                requestBuilder.header(key, Objects.requireNonNull(headers.get(key)));
            }

            // Set after the request's own headers, so these Accept and Accept-Charset values
            // override any the request supplied.
            requestBuilder.header("Accept", ContentType.All.getAccept())
                    .header("Accept-Charset", ContentType.All.getAcceptCharset());

            // TextUtils.isEmpty treats null and "" alike; in both cases the bare prefix is sent.
            if (!TextUtils.isEmpty(request.getConfig().getUserAgentSuffix())) {
                requestBuilder.header("User-Agent", userAgentPrefix + request.getConfig().getUserAgentSuffix());
            } else {
                requestBuilder.header("User-Agent", userAgentPrefix);
            }
            return true;
        } catch (Exception e) {
            throw new HttpException(e);
        }
    }

    /**
     * Sends a bodyless request and turns every form parameter into a request header, so {token:
     * "abc"} adds the header token: abc. Those headers are removed in finally so they do not carry
     * into later builds from the shared builder.
     */
    @Override
    public HttpResponse executeWithRetry(@NonNull HttpRequest request) throws HttpException {
        HttpResponse response = request.getResponse();
        try {
            final Map<String, KeyValuePair<ContentType, Serializable>> paramsMap = request.getBody().getFormParams();
            for (String key : paramsMap.keySet()) {
                requestBuilder.header(key, paramsMap.get(key).value.toString());
            }

            requestBuilder.url(HttpHelper.buildUrl(request))
                    .method(request.getMethod().getName(), null);

            final Request req = requestBuilder.build();
            call = client.newCall(req);
            final Response resp = call.execute();
            response.headers = resp.headers().toMultimap();
            response.code = resp.code();

            final ResponseBody body;
            try {
                body = resp.body();
                response.rawBody = body;
                if (body.contentType() != null) {
                    response.contentType = body.contentType().toString();
                }
                response.contentLength = body.contentLength();
                response.inputStream = body.byteStream();
                switch (ContentType.parse(response.getContentType(), request.getAcceptType(), request.getDefaultType())) {
                    case Json:
                    case Text:
                    case Form:
                    case Html:
                    case All:
                        response.content = body.string();
                        break;
                }
            } finally {
                // Runs once a response has arrived. removeHeader drops every value of each name,
                // including one set earlier by shouldRetry.
                for (String key : paramsMap.keySet()) {
                    requestBuilder.removeHeader(key);
                }
                HttpHelper.throwIfError(response);
            }
            return response;
        } catch (Exception e) {
            throw new HttpException(e);
        }
    }

    /**
     * Passes the finished response to the cache when prepare attached one. Cache errors are
     * printed and never fail the request.
     */
    @Override
    public void handleResponse(@NonNull HttpResponse response) throws HttpException {
        try {
            if (null != cache) {
                cache.writeResponse(response);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
