package com.prilanor.android.httpcore.internal;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.io.Closeable;
import java.io.InputStream;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * The answer to one HttpRequest: status, headers, type, text content or stream, and the failure
 * if there was one. A response read from the disk cache is marked cached.
 */
public final class HttpResponse {

    public final HttpRequest request;
    public int code;
    @Nullable
    public Map<String, List<String>> headers;
    @Nullable
    public String contentType;
    public long contentLength = -1;
    @Nullable
    public String content;
    @Nullable
    public InputStream inputStream;
    @Nullable
    public Closeable rawBody;
    @Nullable
    public HttpException error;
    public boolean cached;
    public boolean discarded;
    private boolean failed;

    public HttpResponse(@NonNull HttpRequest request) {
        this.request = request;
    }

    static HttpResponse fromCache(@NonNull HttpRequest request, @NonNull String body, @Nullable Map<String, List<String>> headers) {
        HttpResponse response = new HttpResponse(request);
        response.code = 200;
        response.content = body;
        response.headers = headers;
        response.cached = true;
        return response;
    }

    @NonNull
    public HttpRequest getRequest() {
        return request;
    }

    public int getCode() {
        return code;
    }

    public int getStatusCode() {
        return code;
    }

    @Nullable
    public String getContent() {
        return content;
    }

    @Nullable
    public String getBody() {
        return content;
    }

    @Nullable
    public String getContentType() {
        return contentType;
    }

    public long getContentLength() {
        return contentLength;
    }

    @Nullable
    public InputStream getInputStream() {
        return inputStream;
    }

    @Nullable
    public HttpException getError() {
        return error;
    }

    @Nullable
    public HttpException getException() {
        return error;
    }

    /**
     * The headers; with copy a new map the caller may change.
     */
    @NonNull
    public Map<String, List<String>> getHeaders(boolean copy) {
        if (null == headers) {
            return copy ? new LinkedHashMap<>() : Collections.emptyMap();
        }
        return copy ? new LinkedHashMap<>(headers) : headers;
    }

    /**
     * The first value of a header, the name matched without case.
     */
    @Nullable
    public String getHeader(@NonNull String name) {
        if (null == headers) {
            return null;
        }
        for (Map.Entry<String, List<String>> entry : headers.entrySet()) {
            if (name.equalsIgnoreCase(entry.getKey()) && null != entry.getValue() && !entry.getValue().isEmpty()) {
                return entry.getValue().get(0);
            }
        }
        return null;
    }

    /**
     * The target of a redirect.
     */
    @Nullable
    public String getLocation() {
        return getHeader("Location");
    }

    /**
     * Marks a response that arrived but whose content the caller could not use.
     */
    public void markFailed() {
        this.failed = true;
    }

    public boolean isFailed() {
        return failed || null != error;
    }

    public void close() {
        try {
            if (null != inputStream) {
                inputStream.close();
            }
        } catch (Exception ignored) {
        }
        try {
            if (null != rawBody) {
                rawBody.close();
            }
        } catch (Exception ignored) {
        }
    }

    @NonNull
    @Override
    public String toString() {
        return "HttpResponse{code=" + code + ", cached=" + cached + ", type=" + contentType + ", error=" + error
                + ", content=" + (null == content ? "" : content.length() > 512 ? content.substring(0, 512) + "..." : content) + '}';
    }
}
