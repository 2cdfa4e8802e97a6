/*
 * Value object describing a failed WebView resource load, with a connection-error check and a
 * string form.
 */
package com.prilanor.android.ui.custom.webview;

import android.text.TextUtils;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;

import androidx.annotation.NonNull;

public final class WebViewResError {

    private final String url;
    private final String method;
    private final int code;
    private final String description;
    private WebResourceRequest request;

    public WebViewResError(@NonNull WebView source, String targetUrl, String method, int code, String description, WebResourceRequest request) {
        super();
        this.url = targetUrl;
        // A null or empty method defaults to "GET".
        this.method = TextUtils.isEmpty(method) ? "GET" : method;
        this.code = code;
        this.description = description;
        this.request = request;
    }

    public String getUrl() {
        return url;
    }

    public WebResourceRequest getRequest() {
        return request;
    }

    // 判断是否属于网络连接类错误
    public boolean isConnectionError() {
        // True only for these five fixed negative codes; any other code gives false.
        return -2 == code || -6 == code || -11 == code || -7 == code || -8 == code;
    }

    @Override
    public String toString() {
        // Includes url, method, code and description, but not the request.
        return "WebViewResError{" +
                ", url='" + url + '\'' +
                ", method='" + method + '\'' +
                ", code=" + code +
                ", desc='" + description + '\'' +
                '}';
    }
}
