/*
 * Runs one HttpRequest on a worker thread and reports the outcome through an HttpCallback.
 * doExecute gets an engine from ClientProvider and lets every interceptor adjust the request. It
 * then uses the engine's interceptRequest result, or performs the request itself when that result
 * is null. On an HttpException it either re-enters execute for a retry or asks the engine once
 * more before reporting failure. Subclasses decide cancellation at construction, callback
 * suppression and how asynchronous requests are released.
 */
package com.prilanor.android.httpcore.internal;

import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.WorkerThread;

import com.prilanor.android.logcat.Logcat;

abstract class HttpExecutor implements Runnable{
    private static final Logcat LOGGER = Logcat.forClass(HttpExecutor.class);

    private final HttpRequest request;

    private final HttpCallback callback;

    /**
     * 返回true时不再回调请求结果
     */
    abstract boolean shouldNotify(@NonNull HttpResponse response);

    /**
     * 返回true时在创建执行器时取消请求
     */
    abstract boolean shouldCancel(@NonNull HttpRequest request);

    /**
     * 异步请求结束后释放请求
     */
    abstract void release(@NonNull HttpRequest request);

    /**
     * shouldCancel runs inside this constructor, so a subclass implementation runs before the
     * subclass's own fields are assigned.
     */
    HttpExecutor(@NonNull HttpRequest request, @NonNull HttpCallback callback) {
        this.request = request;
        this.callback = callback;
        if (shouldCancel(request)) request.cancel();
    }

    @WorkerThread
    HttpResponse execute(boolean isAsync) {
        Thread.currentThread().setPriority(Thread.NORM_PRIORITY);
        try {
            return doExecute(isAsync);
        } finally {
            // Only asynchronous runs close and release the request here, so a synchronous caller
            // gets the request back still open. A request that is already closed is neither closed
            // again nor logged.
            if (!request.isClosed()) {
                if (isAsync) {
                    request.close();
                    release(request);
                }

                if (HttpDispatcher.debugLogging) {
                    HttpDispatcher.log("complete-->" + request.getResponse());
                }
            }
        }
    }

    @Override
    public void run() {
        execute(true);
    }

    private HttpResponse doExecute(final boolean isAsync) {
        HttpResponse response = null;
        HttpEngine engine = null;

        try {
            engine = ClientProvider.newEngine(request);

            for (HttpInterceptor prev : request.getInterceptors()) {
                prev.onExecuteRequest(request);
            }

            engine.shouldRetry(request);
            request.requestTime = System.currentTimeMillis();

            response = engine.interceptRequest(request);
            if (null == response) {
                response = request.performRequest();
                request.responseTime = System.currentTimeMillis();
            }

            if (null == response) {
                throw new HttpException(ErrorType.Unknown);
            }

            // The callbacks below fire only when shouldNotify returns false; a true result
            // silences them while the rest of the flow still runs.
            final boolean needNotify = shouldNotify(response);

            // 304了,没关系,重新再取一次
            if (response.code == 304 && TextUtils.isEmpty(response.content)) { // 说明服务器没有更新,客户端去取
                // A 304 with empty content asks the engine again with the strategy forced to
                // CacheStrategy.Must. That result keeps the 304 code and headers, and a null
                // result raises NotFound, which skips the fallback in the catch block.
                CacheConfig origin = request.getCacheConfig();
                request.setCacheConfig(CacheConfig.ofStrategy(CacheStrategy.Must));
                HttpResponse result = engine.interceptRequest(request);
                request.responseTime = System.currentTimeMillis();
                if (null != result) {
                    result.headers = response.headers;
                    result.code = response.code;
                    response = result;
                    request.setCacheConfig(origin); // 还原
                } else {
                    throw new HttpException(ErrorType.NotFound);
                }
            }

            // 中途被cancel了
            if (request.isCanceled()) {
                // A cancel that arrived during the request reports onHttpCanceled instead of
                // success and skips engine.handleResponse.
                if (!needNotify) {
                    callback.onHttpCanceled(request);
                }
                return response;
            } else {
                if (!needNotify) {
                    callback.onHttpSuccess(response);
                }
                request.callbackTime = System.currentTimeMillis();
                engine.handleResponse(response);
            }
        } catch (HttpException e) {
            LOGGER.error(e);
            // A null engine means ClientProvider.newEngine failed, so a fresh response is reported
            // at once, without a retry, a fallback or a shouldNotify check.
            if (engine == null) {
                HttpResponse failed = new HttpResponse(request);
                failed.error = e;
                callback.onHttpFailed(failed);
                return failed;
            }

            // 重试
            if (e.needRetry() && request.canRetry()) {
                if (HttpDispatcher.debugLogging) {
                    request.getResponse().error = e;
                    HttpDispatcher.log("Retry " + request.getRetryCount() + " times\n" + request.getResponse());
                    request.getResponse().error = null;
                }
                // The request is closed and execute starts over, with a new engine and the
                // interceptors run again; the retry's response is returned as is.
                request.close();
                return execute(isAsync);
            }

            // The request's own response is used because the local one is still null when the
            // exception came before it was assigned.
            response = request.getResponse();
            response.error = e;

            final boolean needNotify = shouldNotify(response);

            if (request.isCanceled()) {
                if (!needNotify) {
                    callback.onHttpCanceled(request);
                }
                return response;
            }

            // 请求失败时尝试读取缓存
            HttpResponse cache = null;
            // Errors other than NotFound and Forbidden ask the engine once more. A non-null result
            // keeps the error, replaces the request's response and is reported through
            // onHttpSuccess. An exception here is only logged and ends in onHttpFailed.
            if (ErrorType.NotFound != e.getType() &&
                    ErrorType.Forbidden != e.getType()) {
                try {
                    cache = engine.interceptRequest(request);
                    request.responseTime = System.currentTimeMillis();
                    if (null != cache) {
                        cache.error = e;
                        request.setResponse(cache);
                    }
                } catch (HttpException e2) {
                    LOGGER.error(e2);
                }
            }

            if (null != cache) {
                if (!needNotify) {
                    callback.onHttpSuccess(cache);
                }
                request.callbackTime = System.currentTimeMillis();
            } else {
                if (!needNotify) {
                    callback.onHttpFailed(response);
                }
            }
        }
        // After a fallback hit, the callback and request.getResponse() carry the fallback result,
        // while the value returned here is the earlier response with the error set.
        return response;
    }
}
