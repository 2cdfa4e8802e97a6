/*
 * Static helpers that build request URLs and query strings, read response bodies into strings and
 * turn HTTP status codes into HttpException.
 */
package com.prilanor.android.httpcore.internal;

import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.prilanor.android.data.KeyValuePair;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Serializable;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.Arrays;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Map;
import java.util.Objects;
import java.util.Set;

/**
 * http请求服务内部帮助类
 */
public final class HttpHelper {
    private HttpHelper() {
    }

    /**
     * Status codes exempt from the failure check in throwIfError even though they fall outside 2xx
     * and 3xx.
     */
    private static final Set<Integer> ignoredStatusCodes = new HashSet<>(Arrays.asList(416));

    public static String joinUrl(String url, String sub) {
        return ("" + url.substring(0, url.length() - (url.endsWith("/") ? 1 : 0))
                + '/' + sub.substring(sub.startsWith("/") ? 1 : 0));
    }

    static String buildUrl(@NonNull HttpRequest request) {
        HttpBody httpBody = request.getBody();
        StringBuilder urlBuilder = new StringBuilder(httpBody.getUrl());
        // Only GET carries form params, appended after a question mark. Other methods, and a GET
        // with no params, return the body's URL unchanged.
        switch (request.getMethod()) {
            case GET:
                Map<String, KeyValuePair<ContentType, Serializable>> params = httpBody.getFormParams();
                if (!params.isEmpty()) {
                    urlBuilder.append("?");
                    urlBuilder.append(buildQueryString(params));
                }
                break;
            default:
                break;
        }
        urlBuilder.trimToSize();
        return urlBuilder.toString();
    }

    static String buildQueryString(Map<String,KeyValuePair<ContentType, Serializable>> params) {
        StringBuilder queryBuilder = new StringBuilder();
        Set<String> keys = params.keySet();
        for (Iterator<String> it = keys.iterator(); it.hasNext(); ) {
            String key = it.next();
            // A null value becomes an empty string and is left unencoded, and keys are appended
            // without encoding in the map's iteration order. For q = a b then n = null, the result
            // is q=a+b&n=.
            String value = Objects.requireNonNull(params.get(key)).value == null ? "" : Objects.requireNonNull(params.get(key)).value.toString();

            try {
                if (!TextUtils.isEmpty(value)) {
                    value = URLEncoder.encode(value, "utf-8"); //对url参数值进行url转义，防止中文字符乱码
                }
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }

            queryBuilder.append(key).append("=").append(value);

            if (it.hasNext()) {
                queryBuilder.append("&");
            }
        }
        return queryBuilder.toString();
    }


    static String readStream(@NonNull InputStream isr) throws IOException {
        // Reads the whole stream in 1024-char chunks using the platform default charset, and
        // leaves closing the stream to the caller.
        BufferedReader reader = new BufferedReader(new InputStreamReader(
                isr));
        StringBuilder dataBuilder = new StringBuilder();

        char[] buffer = new char[1024];
        int len;
        while (-1 != (len = reader.read(buffer))) {
            dataBuilder.append(buffer, 0, len);
        }

        dataBuilder.trimToSize();
        return dataBuilder.toString();
    }

    /**
     * 404、403、5xx以及除416外的非2xx/3xx状态码视为失败并抛出异常<br>
     * @param response http响应
     */
    static void throwIfError(@NonNull HttpResponse response) throws HttpException
    {
        // For 416 the kind is 4, but the code is in ignoredStatusCodes, so nothing is thrown. 401
        // and any 1xx code end as Server, while 2xx and 3xx pass.
        int kind = response.getCode() / 100;
        ErrorType type = null;
        String message = response.content;

        if (404 == response.getCode()) type = ErrorType.NotFound;
        else if (403 == response.getCode()) type = ErrorType.Forbidden;
        else if (5 == kind) type = ErrorType.Server;
        else if ((2 != kind) && (3 != kind) && !ignoredStatusCodes.contains(response.getCode())) {
            type = ErrorType.Server;
        }

        // The response content becomes the exception message only when it is non-empty.
        if (null != type) {
            if (TextUtils.isEmpty(message)) throw new HttpException(type);
            throw new HttpException(type, message);
        }
    }

    static String nullToEmpty(String value) {
        return null == value ? "" : value;
    }
}
