/*
 * Holds request headers in insertion order. clone and getHeaders hand out new maps, so changes to
 * a copy never reach this instance.
 */
package com.prilanor.android.httpcore.internal;

import androidx.annotation.NonNull;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * HTTP 请求头
 */
public final class HttpHeader implements Cloneable {
    private final Map<String, String> headers;

    public HttpHeader() {
        headers = new LinkedHashMap<>();
    }

    /**
     * 克隆请求头
     */
    @Override
    public HttpHeader clone() {
        HttpHeader header = new HttpHeader();
        header.addHeaders(headers);
        return header;
    }

    /**
     * 获取请求头集合
     * @return 请求头集合
     */
    public Map<String, String> getHeaders() {
        // Returns a snapshot, so later addHeader calls are not reflected in it.
        return new LinkedHashMap<>(headers);
    }

    /**
     * 增加单个请求头内容
     * @param key 头键
     * @param value 头值
     * @return HttpHeader
     */
    public final HttpHeader addHeader(@NonNull String key, String value) {
        // An existing key is overwritten, so the last value wins. Names match exactly, with their
        // case kept.
        headers.put(key, value);
        return this;
    }

    /**
     * 增加多个请求头参数
     * @param add 多个头集合
     * @return HttpHeader
     */
    public final HttpHeader addHeaders(@NonNull Map<String, String> add) {
        headers.putAll(add);
        return this;
    }

    @Override
    public String toString() {
        return "HttpHeader{" +
                "headers=" + headers +
                '}';
    }
}
