package com.prilanor.android.httpcore.internal;

/** 网络请求实现：OkHttp 或 HttpURLConnection */
public enum HttpImpl {
    OkHttp,
    UrlConnection
}
