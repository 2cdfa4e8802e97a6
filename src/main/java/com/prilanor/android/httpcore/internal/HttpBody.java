/*
 * Mutable description of a request, built with chained setters that start from of or empty: URL,
 * method, content type and two ordered parameter maps. Form values and object bodies go into
 * formParams, each tagged with its content type, and every such addition re-evaluates the content
 * type. Getters expose both maps as read-only views. toString is the text HttpCache hashes into
 * its cache key.
 */
package com.prilanor.android.httpcore.internal;

import android.net.Uri;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.prilanor.android.data.KeyValuePair;

import java.io.IOException;
import java.io.InputStream;
import java.io.Serializable;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.Map;

/** 请求参数信息描述 */

public final class HttpBody {

    private String url;

    private HttpMethod method = HttpMethod.GET;

    private ContentType contentType = ContentType.Form;

    /**
     * Insertion-ordered, so parameters keep the order they were added; a repeated key replaces the
     * value but keeps its first position.
     */
    private final Map<String, KeyValuePair<ContentType, Serializable>> formParams = new LinkedHashMap<>();

    /**
     * Read by updateContentType, where an "octet" key selects Octet, and by closeStream, which
     * treats the first value as a possible stream.
     */
    private final Map<String, KeyValuePair<String, Object>> stringParams = new LinkedHashMap<>();

    private String paramString;

    private HttpBody(@NonNull String url){
        this.url = url;
    }

    /**
     * Both maps non-empty gives Multipart; no form params plus an "octet" string param gives
     * Octet; otherwise the current type stays, so a type set earlier with setContentType survives.
     */
    private void updateContentType() {
        if ((!stringParams.isEmpty()) && !formParams.isEmpty()) {
            setContentType(ContentType.Multipart);
        } else if ((formParams.isEmpty()) && stringParams.containsKey("octet")) {
            setContentType(ContentType.Octet);
        }
    }

    public static HttpBody empty() {
        // Uri.parse of an empty URL has no host, so ClientProvider rejects such a body with
        // ErrorType.Url.
        return of("");
    }

    public static HttpBody of(@NonNull String url) {
        return new HttpBody(url);
    }

    public final HttpBody addParam(@NonNull String key, final String val) {
        formParams.put(key, new KeyValuePair<>(ContentType.Form, HttpHelper.nullToEmpty(val)));
        updateContentType();
        return this;
    }

    public final HttpBody addParams(@NonNull Map<String, String> params) {
        // Each entry goes through addParam, so the content type is re-evaluated once per entry.
        for (String key : params.keySet()) {
            addParam(key, params.get(key));
        }
        return this;
    }

    public final HttpBody setObjectBody(@Nullable ContentType contentType, @NonNull Serializable object) {
        // Stored under the fixed key "object", so a second call replaces the first body and shares
        // a key with a form param named "object"; a null content type becomes Json.
        formParams.put("object", new KeyValuePair<>(contentType == null?ContentType.Json:contentType, object));
        updateContentType();
        return this;
    }

    public final Uri getUri() {
        return Uri.parse(url);
    }

    public final String getUrl() {
        return url;
    }

    public HttpMethod getMethod() {
        return method;
    }

    public Map<String, KeyValuePair<String, Object>> getStringParams() {
        // A read-only view, not a copy, so it reflects later changes to the body.
        return Collections.unmodifiableMap(stringParams);
    }

    public Map<String, KeyValuePair<ContentType, Serializable>> getFormParams() {
        return Collections.unmodifiableMap(formParams);
    }

    public final void setUrl(@NonNull String url) {
        this.url = url;
    }

    public HttpBody setMethod(HttpMethod method) {
        this.method = method;
        return this;
    }

    void setParamString(String paramString) {
        this.paramString = paramString;
    }

    public final HttpBody setContentType(ContentType contentType) {
        this.contentType = contentType;
        return this;
    }

    public ContentType getContentType() {
        return contentType;
    }

    /**
     * Only the first entry added to stringParams is inspected, and it is closed only if its value
     * is an InputStream.
     */
    public final void closeStream() throws IOException {
        if (!stringParams.isEmpty()) {
            Object streamData = stringParams.values().iterator().next().value;
            if (streamData instanceof InputStream) {
                ((InputStream) streamData).close();
            }
        }
    }

    @Override
    public String toString() {
        // A null paramString prints as empty text; stringParams do not appear, so they do not
        // change the key HttpCache derives from this text.
        return  "HttpBody{" +
                "url='" + url + '\'' +
                ", method=" + method +
                ", contentType=" + contentType +
                ", params=" + formParams +
                ", paramString=" + (paramString != null?paramString:"") +
                '}';
    }
}
