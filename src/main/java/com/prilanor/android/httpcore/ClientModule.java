package com.prilanor.android.httpcore;

import android.os.Handler;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.prilanor.android.data.Cancelable;
import com.prilanor.android.httpcore.internal.CacheConfig;
import com.prilanor.android.httpcore.internal.CacheStrategy;
import com.prilanor.android.httpcore.internal.ContentType;
import com.prilanor.android.httpcore.internal.HttpCallback;
import com.prilanor.android.httpcore.internal.HttpController;
import com.prilanor.android.httpcore.internal.HttpDispatcher;
import com.prilanor.android.httpcore.internal.HttpFilter;
import com.prilanor.android.httpcore.internal.HttpInterceptor;
import com.prilanor.android.httpcore.internal.HttpMethod;
import com.prilanor.android.httpcore.internal.HttpPolling;
import com.prilanor.android.httpcore.internal.HttpRequest;
import com.prilanor.android.httpcore.internal.HttpResponse;
import com.prilanor.android.httpcore.internal.PollingConfig;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.WeakHashMap;

/**
 * Sends a client's requests: builds them (GET params in the query, POST/PUT params as a form, an
 * object as JSON), passes each through this module as interceptor and filter, delivers results on
 * the module's handler and can cancel all of them at once. A GET without a cache config uses
 * CacheStrategy.JustNow, other methods never use the cache.
 */
public class ClientModule implements HttpInterceptor, HttpFilter, Cancelable {

    protected final Handler handler;
    private final Set<HttpRequest> running = Collections.newSetFromMap(new WeakHashMap<>());

    public ClientModule(@NonNull Handler handler) {
        this.handler = handler;
    }

    // ------------------------------------------------------------------ requests

    public HttpController get(@NonNull String url, @Nullable Map<String, String> params, @NonNull HttpCallback callback) {
        return get(CacheConfig.ofStrategy(CacheStrategy.JustNow), url, params, callback);
    }

    public HttpController get(@Nullable CacheConfig cacheConfig, @NonNull String url, @Nullable Map<String, String> params,
                              @NonNull HttpCallback callback) {
        HttpRequest request = HttpRequest.of(HttpMethod.GET, url).addParams(params);
        request.setCacheConfig(null == cacheConfig ? CacheConfig.ofStrategy(CacheStrategy.JustNow) : cacheConfig);
        return dispatch(request, callback);
    }

    public HttpController post(@NonNull String url, @Nullable Map<String, String> params, @NonNull HttpCallback callback) {
        return send(HttpMethod.POST, url, params, callback);
    }

    public HttpController put(@NonNull String url, @Nullable Map<String, String> params, @NonNull HttpCallback callback) {
        return send(HttpMethod.PUT, url, params, callback);
    }

    public HttpController delete(@NonNull String url, @Nullable Map<String, String> params, @NonNull HttpCallback callback) {
        return send(HttpMethod.DELETE, url, params, callback);
    }

    /**
     * Sends object as the JSON body.
     */
    public HttpController postObject(@NonNull String url, @NonNull Serializable object, @NonNull HttpCallback callback) {
        return sendObject(HttpMethod.POST, url, object, callback);
    }

    public HttpController putObject(@NonNull String url, @NonNull Serializable object, @NonNull HttpCallback callback) {
        return sendObject(HttpMethod.PUT, url, object, callback);
    }

    private HttpController send(HttpMethod method, String url, @Nullable Map<String, String> params, HttpCallback callback) {
        HttpRequest request = HttpRequest.of(method, url).addParams(params);
        request.setCacheConfig(CacheConfig.ofStrategy(CacheStrategy.Disable));
        return dispatch(request, callback);
    }

    private HttpController sendObject(HttpMethod method, String url, Serializable object, HttpCallback callback) {
        HttpRequest request = HttpRequest.of(method, url);
        request.getBody().setObjectBody(ContentType.Json, object).setContentType(ContentType.Json);
        request.setCacheConfig(CacheConfig.ofStrategy(CacheStrategy.Disable));
        return dispatch(request, callback);
    }

    /**
     * Sends a request built by the caller through this module.
     */
    public HttpController dispatch(@NonNull HttpRequest request, @NonNull HttpCallback callback) {
        attach(request, callback);
        return HttpDispatcher.dispatch(request, callback);
    }

    /**
     * Sends the request again and again as the polling config says, until the callback stops it.
     */
    public Cancelable poll(@NonNull PollingConfig config, @NonNull HttpRequest request, @NonNull HttpPolling.PollCallback callback) {
        request.setPollingConfig(config);
        attach(request, callback);
        return HttpDispatcher.poll(request, callback);
    }

    private void attach(HttpRequest request, HttpCallback callback) {
        request.addInterceptor(this).addFilter(this);
        if (callback instanceof HandlerBinder) {
            ((HandlerBinder) callback).bindHandler(handler);
        }
    }

    /**
     * Cancels every request of this module that has not ended.
     */
    @Override
    public void cancel() {
        List<HttpRequest> requests;
        synchronized (running) {
            requests = new ArrayList<>(running);
            running.clear();
        }
        for (HttpRequest request : requests) {
            request.cancel();
        }
    }

    // ------------------------------------------------------------------ hooks

    /**
     * Returns false to keep the request from being sent.
     */
    @Override
    public boolean filter(@NonNull HttpRequest request) {
        synchronized (running) {
            running.add(request);
        }
        return true;
    }

    @Override
    public boolean onPreRequest(@NonNull HttpRequest request) {
        return false;
    }

    @Override
    public boolean onExecuteRequest(@NonNull HttpRequest request) {
        return false;
    }

    @Override
    public boolean onPostResponse(@NonNull HttpResponse response) {
        return false;
    }

    @Override
    public void onRequestClosed(@NonNull HttpRequest request) {
        synchronized (running) {
            running.remove(request);
        }
    }
}
