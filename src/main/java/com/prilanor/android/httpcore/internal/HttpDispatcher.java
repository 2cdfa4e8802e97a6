/*
 * Sends requests in three ways: dispatch runs them on a shared thread pool, poll repeats them per
 * a PollingConfig, and sendSync/sendInternal run them on the calling thread. Each path first runs
 * the request's HttpFilters in order; the first one that returns false cancels the request and
 * triggers onHttpCanceled. Execution goes through DefaultHttpExecutor, which maps HttpExecutor's
 * hooks onto the request's HttpInterceptor list. Only dispatch copies the public debug flag into
 * debugLogging, which also gates logging in sendInternal.
 */
package com.prilanor.android.httpcore.internal;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.WorkerThread;

import com.prilanor.android.concurrent.TaskPoolFactory;
import com.prilanor.android.data.Cancelable;
import com.prilanor.android.data.CancelableRunnable;
import com.prilanor.android.logcat.Logcat;

import java.util.List;
import java.util.concurrent.Executor;

public final class HttpDispatcher {

    /**
     * A copy of debug taken on each dispatch call; sendInternal reads this copy, so a change to
     * debug reaches synchronous sends only after the next dispatch.
     */
    static boolean debugLogging;

    private final static Logcat logger = Logcat.forClass(HttpDispatcher.class);
    public static boolean debug;
    /**
     * Shared by dispatch and poll for all asynchronous work.
     */
    private final static Executor executor = TaskPoolFactory.newPool("acme-http", 0, Integer.MAX_VALUE);

    /**
     * Does nothing in any hook; the one-argument sendSync uses it.
     */
    private final static HttpCallback emptyCallback = new HttpCallback() {
        @Override
        public boolean onHttpSuccess(@NonNull HttpResponse response) {
            return false;
        }

        @Override
        public void onHttpFailed(@NonNull HttpResponse response) {

        }

        @Override
        public void onHttpCanceled(@NonNull HttpRequest request) {

        }
    };
    public static String logLevel = "ERROR";

    private HttpDispatcher() {

    }

    public static void log(String msg) {
        // Matching ignores case, so "warn" logs at warn; any unrecognized level, and the default
        // "ERROR", logs at error.
        switch (logLevel.toUpperCase()) {
            case "DEBUG":
                logger.debug(msg);
                break;
            case "INFO":
                logger.info(msg);
                break;
            case "WARN":
                logger.warn(msg);
                break;
            case "VERBOSE":
                logger.verbose(msg);
                break;
            default:
                logger.error(msg);
                break;
        }
    }

    private static class DefaultHttpExecutor extends HttpExecutor {

        private DefaultHttpExecutor(@NonNull HttpRequest request, @NonNull HttpCallback httpCallback) {
            super(request, httpCallback);
        }

        @Override
        boolean shouldNotify(@NonNull HttpResponse response) {
            List<HttpInterceptor> interceptors = response.request.getInterceptors();
            for (HttpInterceptor interceptor : interceptors) {
                if (interceptor.onPostResponse(response)) {
                    return true;
                }
            }
            return false;
        }

        @Override
        boolean shouldCancel(@NonNull HttpRequest request) {
            List<HttpInterceptor> interceptors = request.getInterceptors();
            for (HttpInterceptor interceptor : interceptors) {
                if (interceptor.onPreRequest(request)) {
                    return true;
                }
            }
            return false;
        }

        @Override
        void release(@NonNull HttpRequest request) {
            List<HttpInterceptor> interceptors = request.getInterceptors();
            for (HttpInterceptor interceptor : interceptors) {
                interceptor.onRequestClosed(request);
            }
        }
    }

    public static HttpController dispatch(@NonNull final HttpRequest request, @NonNull final HttpCallback callback) {
        HttpController controller = new HttpController.Delegate(request);
        debugLogging = HttpDispatcher.debug;
        if (debugLogging) {
            log("dispatch--->" + request.getBody().getUrl());
        }
        List<HttpFilter> filters = request.getFilters();
        // The first rejecting filter ends dispatch: later filters do not run and nothing is
        // queued, yet a controller is still returned.
        for (HttpFilter filter : filters) {
            if (!filter.filter(request)) {
                request.cancel();
                callback.onHttpCanceled(request);
                return controller;
            }
        }
        HttpExecutor executor = new DefaultHttpExecutor(request, callback);
        // A request already cancelled at this point is reported as canceled instead of being
        // queued.
        if (!request.isCanceled()) {
            HttpDispatcher.executor.execute(executor);
        } else {
            callback.onHttpCanceled(request);
        }
        return controller;
    }

    public static Cancelable poll(@NonNull final HttpRequest request, @NonNull final HttpPolling.PollCallback callback) {
        PollingConfig pollingConfig = request.getPollingConfig();
        // Without a polling config, a poll is a single dispatch, and the returned Cancelable just
        // cancels the request.
        if (pollingConfig == null) {
            dispatch(request, callback);
            return () -> {
                request.cancel();
            };
        }
        // The polling runnable itself is returned as the Cancelable, so cancelling it is handled
        // inside HttpPolling's runnable.
        CancelableRunnable executor = HttpPolling
                .create(pollingConfig)
                .newExecutor(request, callback);
        HttpDispatcher.executor.execute(executor);
        return executor;
    }

    @Nullable
    @WorkerThread
    public static HttpResponse sendSync(@NonNull final HttpRequest request) {
        // The one-argument form passes false and the callback form passes true;
        // HttpExecutor.execute decides what the flag does.
        return sendInternal(request, false, emptyCallback);
    }

    @Nullable
    @WorkerThread
    public static HttpResponse sendSync(@NonNull final HttpRequest request, HttpCallback callback) {
        return sendInternal(request, true, callback);
    }

    @Nullable
    @WorkerThread
    public static HttpResponse sendInternal(@NonNull final HttpRequest request, boolean cache, HttpCallback callback) {
        if (debugLogging) {
            log("send--->" + request.getBody().getUrl());
        }
        // As in dispatch, the first rejecting filter cancels the request, calls onHttpCanceled and
        // returns null.
        List<HttpFilter> filters = request.getFilters();
        for (HttpFilter filter : filters) {
            if (!filter.filter(request)) {
                request.cancel();
                callback.onHttpCanceled(request);
                return null;
            }
        }
        HttpExecutor executor = new DefaultHttpExecutor(request, callback);
        if (!request.isCanceled()) {
            // Runs on the caller's thread and blocks it, hence @WorkerThread.
            return executor.execute(cache);
        } else {
            callback.onHttpCanceled(request);
        }
        return null;
    }

}
