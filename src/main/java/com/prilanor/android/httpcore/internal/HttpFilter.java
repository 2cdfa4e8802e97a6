package com.prilanor.android.httpcore.internal;

import androidx.annotation.NonNull;

/**
 * {@link HttpFilter} 针对请求，拦截或过滤掉需要发送的请求
 */
public interface HttpFilter {

    /**
     * 拦截某个请求，例如防止重复请求，频繁点击
     * @param request 请求
     * @return true-过滤，false-允许执行
     */
    boolean filter(@NonNull HttpRequest request);
}
