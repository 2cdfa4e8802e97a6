package com.prilanor.android.httpcore.internal;

import androidx.annotation.MainThread;
import androidx.annotation.NonNull;
import androidx.annotation.WorkerThread;

/**
 * 网络拦截器，用于监控请求数据和修改响应信息
 */
public interface HttpInterceptor {

    /**
     * 拦截处理Request
     * 通常用于记录请求，以过滤某些重复的请求
     * 检查是否请求允许执行，该方法运行在UI线程中
     * @param request 要被检查的请求
     * @return true：允许继续被执行
     */
    @MainThread
    boolean onPreRequest(@NonNull HttpRequest request);

    /**
     * 拦截处理Request
     * 通常在这里统一格式化body数据、修改url、添加头信息
     * 该方法运行在工作线程中
     * @param request 要被检查的请求
     * @return true：允许继续被执行
     */
    @WorkerThread
    boolean onExecuteRequest(@NonNull HttpRequest request);

    /**
     * 后处理Response
     * @param response 请求执行后的响应
     * @return true：表示数据是有效的，允许继续被处理
     */
    @WorkerThread
    boolean onPostResponse(@NonNull HttpResponse response);

    /**
     * 本次请求结束，无论成功还是失败
     * @param request 已经结束的请求
     */
    @WorkerThread
    void onRequestClosed(@NonNull HttpRequest request);
}
