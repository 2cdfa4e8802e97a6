/*
 * Runs one HTTP request over the platform HttpURLConnection. prepare must come first: it resets
 * the state, creates the response object, attaches the shared cache when allowed, opens an
 * unconnected connection and hands the SSL parameters to SSLManager. shouldRetry then sets the
 * method, timeouts, caching, headers and socket factory on that same connection, and one execute
 * method connects, sends any body and fills the response in place. All five execute methods read
 * the reply the same way: status and headers, then stream, type and length, text content for
 * textual types, and an error check in a finally block. close flushes the cache, disconnects and
 * closes the response and body stream, and the request, connection, cache and closed fields carry
 * this state between the calls.
 */
package com.prilanor.android.httpcore.internal;

import android.annotation.TargetApi;
import android.net.Uri;
import android.os.Build;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.prilanor.android.data.KeyValuePair;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.Serializable;
import java.lang.reflect.Method;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.HashMap;
import java.util.Map;

import javax.net.ssl.HttpsURLConnection;

final class UrlClient implements HttpEngine {
    /**
     * Set by prepare; close uses it to reach the response and the body stream.
     */
    private HttpRequest request;
    /**
     * Opened in prepare and replaced on each prepare; configured in shouldRetry and connected by
     * an execute method.
     */
    private HttpURLConnection connection;
    /**
     * Stays null unless caching is allowed for a request; when it is null, the cache steps in the
     * other methods are skipped.
     */
    private HttpCache cache;
    /**
     * Cleared by prepare and set by close, even when a cleanup step throws; supportsStreaming
     * returns its inverse.
     */
    private boolean closed;

    /**
     * Finds the platform HTTP response cache class by reflection and calls its static install
     * method with an "http" subdirectory of the given directory and the byte limit. The receiver
     * is null because install is static, and any lookup or invoke failure goes to the caller,
     * which wraps it.
     */
    @TargetApi(value = Build.VERSION_CODES.ICE_CREAM_SANDWICH)
    private void installCache(@NonNull String directory, long maxByteSize) throws Exception {
        File file = new File(directory, "http");
        Class<?> clazz = Class.forName("android.net.http.HttpResponseCache");
        Method method = clazz.getMethod("install", File.class, long.class);
        method.invoke(null, file, maxByteSize);
    }

    @Override
    public boolean supportsStreaming() {
        return !closed;
    }

    /**
     * Cleanup runs in a fixed order: flush the cache, disconnect, close the response, then close
     * the body stream. One exception skips the remaining steps and is only printed, and closed is
     * still set.
     */
    @Override
    public void close() {
        try {
            if (null != cache) {
                cache.flush();
            }
            if (null != connection) {
                connection.disconnect();
            }
            if (null != request) {
                if (null != request.getResponse()) {
                    request.getResponse().close();
                }
                request.getBody().closeStream();
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            closed = true;
        }
    }

    @Override
    public boolean prepare(@NonNull HttpRequest request) throws HttpException {
        // Clearing closed lets one instance be reused for a new request after an earlier close.
        closed = false;
        this.request = request;
        try {
            // The response is created here so that the execute methods can fill its fields in
            // place.
            request.setResponse(new HttpResponse(request));
            HttpConfig config = request.getConfig();
            // 初始化缓存模块
            if (config.isCacheEnabled() && request.getCacheConfig().strategy != CacheStrategy.Disable) {
                try {
                    cache = HttpCache.getInstance(config);
                    cache.attachHeaders(request);
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }

            // openConnection does not connect yet, so shouldRetry can still configure the
            // connection until an execute method calls connect.
            connection = (HttpURLConnection) new URL(HttpHelper.buildUrl(request)).openConnection();
            // The config's SSL parameters are turned into a map before being handed to SSLManager.
            SSLManager.configure(KeyValuePair.convert2Map(config.getSslParams()));
            return true;
        } catch (Exception e) {
            throw new HttpException(e);
        }
    }

    @Override
    public boolean shouldRetry(@NonNull HttpRequest request) throws HttpException {
        try {
            Uri uri = Uri.parse(request.getBody().getUrl());
            // A URL without a host, such as a bare path, fails here with a Url error; the catch
            // below then wraps that HttpException in another one.
            if (TextUtils.isEmpty(uri.getHost())) {
                throw new HttpException(ErrorType.Url);
            }
            HttpConfig config = request.getConfig();
            connection.setRequestMethod(request.getMethod().getName());
            // The timeouts are narrowed from long to int, so only values up to Integer.MAX_VALUE
            // keep their value.
            connection.setConnectTimeout((int) config.getConnectTimeout());
            connection.setReadTimeout((int) config.getReadTimeout());
            if (config.isCacheEnabled()) {
                // With caching enabled, the platform response cache is installed on each call with
                // the configured directory and size; a failure here is wrapped like any other.
                connection.setUseCaches(true);
                installCache(config.getCacheDir(), config.getCacheSize());
            } else {
                connection.setUseCaches(false);
            }
            connection.setInstanceFollowRedirects(config.isFollowRedirects());
            // Headers are added rather than set, so a key the connection already carries gets a
            // second value.
            Map<String, String> headers = request.getHeaders().getHeaders();
            for (String key : headers.keySet()) {
                connection.addRequestProperty(key, headers.get(key));
            }
            // Accept and Accept-Charset are set after the custom headers, so they replace any
            // value given for those keys.
            connection.setRequestProperty("Accept", ContentType.All.getAccept());
            // utf-8 ext是字符编解码 accept-charset是客户端告知服务器端可接受的字符编码集，不是编解码方式
            connection.setRequestProperty("Accept-Charset", ContentType.All.getAcceptCharset());
            // The current User-Agent, including one added from the request headers, gets the
            // configured suffix appended after a space; without a suffix it is written back
            // unchanged.
            String robot = connection.getRequestProperty("User-Agent");
            if (!TextUtils.isEmpty(request.getConfig().getUserAgentSuffix())) {
                connection.setRequestProperty("User-Agent", robot + " " + request.getConfig().getUserAgentSuffix());
            } else {
                connection.setRequestProperty("User-Agent", robot);
            }
            if (connection instanceof HttpsURLConnection) {
                // For HTTPS, the socket factory that SSLManager returns for this host and SSL
                // config replaces the default; when none is returned, the default stays.
                KeyValuePair ssl = SSLManager.getSSL(uri.getHost(), config.getSSLConfig());
                if (null != ssl) {
                    ((HttpsURLConnection) connection).setSSLSocketFactory(((SSLManager.SimpleSSL) ssl.value).socketFactory);
                }
            }
            return true;
        } catch (Exception e) {
            throw new HttpException(e);
        }
    }

    /**
     * Returns the cached response when a cache is attached. It returns null when there is no cache
     * or when reading from the cache throws.
     */
    @Override
    @Nullable
    public HttpResponse interceptRequest(@NonNull HttpRequest request) throws HttpException {
        try {
            if (null != cache) {
                return cache.getCachedResponse(request);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Writes the response to the cache when one is attached; an IOException is only printed, so a
     * failed cache write does not fail the request.
     */
    @Override
    public void handleResponse(@NonNull HttpResponse response) throws HttpException {
        try {
            if (null != cache) {
                cache.writeResponse(response);
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * Sends no body: it enables input only, connects and reads the reply.
     */
    @Override
    public HttpResponse executeSync(@NonNull HttpRequest request) throws HttpException {
        HttpResponse response = request.getResponse();
        try {
            connection.setDoInput(true);
            connection.connect();
            // getResponseCode sends the request if needed and blocks until the status line
            // arrives.
            response.code = connection.getResponseCode();
            response.headers = connection.getHeaderFields();
            // For error statuses, HttpURLConnection.getInputStream throws; the finally block still
            // runs throwIfError, and an exception from it replaces the IOException.
            try {
                response.inputStream = connection.getInputStream();
                response.contentType = connection.getContentType();
                response.contentLength = connection.getContentLength();
                // 不同的解析方式不一样
                if (response.inputStream != null) {
                    // The body is read into content only when the type parsed from the response
                    // header, the accept type and the default type is Json, Text, Form, Html or
                    // All; for any other type the raw stream stays in response.inputStream.
                    switch (ContentType.parse(response.getContentType(), request.getAcceptType(), request.getDefaultType())) {
                        case Json:
                        case Text:
                        case Form:
                        case Html:
                        case All:
                            response.content = HttpHelper.readStream(response.inputStream);
                            break;
                        default:
                            break;
                    }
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
     * Builds a request body from the body's content type, writes it, then reads the reply the same
     * way executeSync does.
     */
    @Override
    public HttpResponse executeAsync(@NonNull HttpRequest request) throws HttpException {
        HttpBody body = request.getBody();
        HttpResponse response = request.getResponse();
        InputStream inputStream = null;
        try {
            connection.setDoInput(true);
            connection.setDoOutput(true);
            Map<String, KeyValuePair<ContentType, Serializable>> params = body.getFormParams();

            // Starts empty, so a Multipart body, or an Octet body without a usable first value,
            // sends zero bytes.
            byte[] bytes = new byte[0];
            switch (body.getContentType()) {
                case Multipart: {
                    break;
                }
                case Json: {
                    // A form param named "object" is serialized whole as the JSON body. Otherwise
                    // each non-null pair's value is turned into a string and the resulting map is
                    // serialized; the JSON is also stored on the body with setParamString.
                    KeyValuePair<ContentType, Serializable> object = params.get("object");
                    if (null != object) {
                        String json = jsonEngine.toJson(object.value);
                        // getBytes without a charset uses the platform default encoding.
                        bytes = json.getBytes();
                        body.setParamString(json);
                    } else {
                        Map<String, String> map = new HashMap<>(params.size());
                        for (String key : params.keySet()) {
                            KeyValuePair<ContentType, Serializable> pair = params.get(key);
                            if (null != pair) {
                                map.put(key, pair.value.toString());
                            }
                        }
                        String json = jsonEngine.toJson(map);
                        bytes = json.getBytes();
                        body.setParamString(json);
                    }
                    break;
                }
                case Octet: {
                    // Only the first entry in iteration order is used: a byte array is sent as it
                    // is, and a stream or a file is copied in chunks below; any other value type
                    // sends nothing.
                    Map<String, KeyValuePair<String, Object>> octets = body.getStringParams();
                    // 只取第一个参数作为请求体
                    if (!octets.isEmpty()) {
                        KeyValuePair<String, Object> pair = octets.values().iterator().next();
                        if (pair.value instanceof byte[]) {
                            bytes = (byte[]) pair.value;
                        } else if (pair.value instanceof InputStream) {
                            inputStream = (InputStream) pair.value;
                        } else if (pair.value instanceof File) {
                            inputStream = new FileInputStream((File) pair.value);
                        }
                    }

                    break;
                }
                default: {
                    // Every other content type sends the form params as a query string in the
                    // body.
                    bytes = HttpHelper.buildQueryString(params).getBytes();
                    break;
                }
            }
            // A stream body declares no length here; the connection buffers it and sets the
            // length itself. Only byte bodies get fixed-length mode.
            long length = bytes.length;
            // The long overload of setFixedLengthStreamingMode exists only from API 19, so older
            // devices get the Content-Length header alone.
            if (null == inputStream) {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                    connection.setFixedLengthStreamingMode(length);
                }
                connection.setRequestProperty("Content-Length", String.valueOf(length));
            }
            connection.setRequestProperty("Content-Type", body.getContentType().getType());
            connection.connect();
            OutputStream outputStream = connection.getOutputStream();
            if (inputStream != null) {
                int readLen;
                byte[] buffer = new byte[4096];
                // The copy stops early when the request is canceled; the bytes already written are
                // still flushed, and the reply is still read.
                while (!request.isCanceled() && -1 != (readLen = inputStream.read(buffer))) {
                    outputStream.write(buffer, 0, readLen);
                }
                // The body stream is closed here, including one the caller passed in; if a step
                // throws, the finally below closes it.
                inputStream.close();
            } else {
                outputStream.write(bytes);
            }
            outputStream.flush();

            response.code = connection.getResponseCode();
            response.headers = connection.getHeaderFields();
            try {
                response.inputStream = connection.getInputStream();
                response.contentType = connection.getContentType();
                response.contentLength = connection.getContentLength();
                // 不同的解析方式不一样
                if (response.inputStream != null) {
                    switch (ContentType.parse(response.getContentType(), request.getAcceptType(), request.getDefaultType())) {
                        case Json:
                        case Text:
                        case Form:
                        case Html:
                        case All:
                            response.content = HttpHelper.readStream(response.inputStream);
                            break;
                        default:
                            break;
                    }
                }
            } finally {
                HttpHelper.throwIfError(response);
            }
            return response;
        } catch (Exception e) {
            throw new HttpException(e);
        } finally {
            // Closes the body stream after the normal close above, or after a failure skipped that
            // close; an IOException here is only printed.
            if (null != inputStream) {
                try {
                    inputStream.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * Works like executeAsync, but only JSON and query-string bodies are built, collected in a
     * StringBuilder, and no stream is used.
     */
    @Override
    public HttpResponse executeRetry(@NonNull HttpRequest request) throws HttpException {
        HttpBody body = request.getBody();
        HttpResponse response = request.getResponse();
        try {
            connection.setDoInput(true);
            connection.setDoOutput(true);
            Map<String, KeyValuePair<ContentType, Serializable>> params = body.getFormParams();
            StringBuilder builder = new StringBuilder();
            switch (body.getContentType()) {
                case Json: {
                    KeyValuePair<ContentType, Serializable> object = params.get("object");
                    if (null != object) {
                        String json = jsonEngine.toJson(object.value);
                        builder.append(json);
                        body.setParamString(json);
                    } else {
                        Map<String, String> map = new HashMap<>(params.size());
                        for (String key : params.keySet()) {
                            KeyValuePair<ContentType, Serializable> pair = params.get(key);
                            if (null != pair) {
                                map.put(key, pair.value.toString());
                            }
                        }
                        String json = jsonEngine.toJson(map);
                        builder.append(json);
                        body.setParamString(json);
                    }
                    break;
                }
                default: {
                    // Every type other than Json, Multipart and Octet included, is sent as a query
                    // string of the form params.
                    builder.append(HttpHelper.buildQueryString(params));
                    break;
                }
            }
            byte[] bytes = builder.toString().getBytes();
            // bytes.length is an int, so the int overload is used, and it needs no API check.
            connection.setFixedLengthStreamingMode(bytes.length);
            connection.setRequestProperty("Content-Length", String.valueOf(bytes.length));
            connection.setRequestProperty("Content-Type", body.getContentType().getType());
            connection.connect();
            connection.getOutputStream().write(bytes);
            connection.getOutputStream().flush();

            response.code = connection.getResponseCode();
            response.headers = connection.getHeaderFields();
            try {
                response.inputStream = connection.getInputStream();
                response.contentType = connection.getContentType();
                response.contentLength = connection.getContentLength();
                // 不同的解析方式不一样
                if (response.inputStream != null) {
                    switch (ContentType.parse(response.getContentType(), request.getAcceptType(), request.getDefaultType())) {
                        case Json:
                        case Text:
                        case Form:
                        case Html:
                        case All:
                            response.content = HttpHelper.readStream(response.inputStream);
                            break;
                        default:
                            break;
                    }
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
     * Behaves like executeSync, but output is also enabled; nothing is written before the reply is
     * read.
     */
    @Override
    public HttpResponse performRequest(@NonNull HttpRequest request) throws HttpException {
        HttpResponse response = request.getResponse();
        try {
            connection.setDoInput(true);
            connection.setDoOutput(true);
            connection.connect();
            response.code = connection.getResponseCode();
            response.headers = connection.getHeaderFields();
            try {
                response.inputStream = connection.getInputStream();
                response.contentType = connection.getContentType();
                response.contentLength = connection.getContentLength();
                // 不同的解析方式不一样
                if (response.inputStream != null) {
                    switch (ContentType.parse(response.getContentType(), request.getAcceptType(), request.getDefaultType())) {
                        case Json:
                        case Text:
                        case Form:
                        case Html:
                        case All:
                            response.content = HttpHelper.readStream(response.inputStream);
                            break;
                        default:
                            break;
                    }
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
     * Sends no body. Each form param goes out as a request header, and then the reply is read the
     * same way the other paths read it.
     */
    @Override
    public HttpResponse executeWithRetry(@NonNull HttpRequest request) throws HttpException {
        HttpResponse response = request.getResponse();
        try {
            connection.setDoInput(true);
            Map<String, KeyValuePair<ContentType, Serializable>> params = request.getBody().getFormParams();
            for (String key : params.keySet()) {
                // Each value is turned into a string and added, so a key that is already set on
                // the connection gains another value.
                connection.addRequestProperty(key, params.get(key).value.toString());
            }
            connection.connect();
            response.code = connection.getResponseCode();
            response.headers = connection.getHeaderFields();
            try {
                response.inputStream = connection.getInputStream();
                response.contentType = connection.getContentType();
                response.contentLength = connection.getContentLength();
                // 不同的解析方式不一样
                if (response.inputStream != null) {
                    switch (ContentType.parse(response.getContentType(), request.getAcceptType(), request.getDefaultType())) {
                        case Json:
                        case Text:
                        case Form:
                        case Html:
                        case All:
                            response.content = HttpHelper.readStream(response.inputStream);
                            break;
                        default:
                            break;
                    }
                }
            } finally {
                HttpHelper.throwIfError(response);
            }
            return response;
        } catch (Exception e) {
            throw new HttpException(e);
        }
    }
}
