/*
 * Base class for HTTP clients. Each instance wires its own ClientModule engine, whose hooks tag
 * every request with its client, enable a response cache and echo back a cached ETag. The same
 * hooks forward request and response events to the app-wide HttpClientHandler. Static state set by
 * init (the host switcher and the shared error handler) is read by URL building and by every
 * callback base class, so init must run before URLs are built or callbacks are constructed.
 * Failures become ClientError codes grouped by ten-thousands and get a readable message. Each
 * error goes first to the client's own HttpErrorHandler, then always to the global handler.
 */
package com.prilanor.android.httpcommon;

import android.annotation.SuppressLint;
import android.app.Application;
import android.content.Context;
import android.content.res.Resources;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.prilanor.android.data.Cancelable;
import com.prilanor.android.httpcommon.data.ClientArrayCallback;
import com.prilanor.android.httpcommon.data.ClientCallback;
import com.prilanor.android.httpcommon.data.ClientSidArrayCallback;
import com.prilanor.android.httpcommon.data.ClientVoidCallback;
import com.prilanor.android.httpcommon.data.RawCallback;
import com.prilanor.android.httpcommon.plank.HttpErrorHandler;
import com.prilanor.android.httpcore.ClientError;
import com.prilanor.android.httpcore.ClientErrorHandler;
import com.prilanor.android.httpcore.ClientModule;
import com.prilanor.android.httpcore.internal.HttpException;
import com.prilanor.android.httpcore.internal.HttpHelper;
import com.prilanor.android.httpcore.internal.HttpRequest;
import com.prilanor.android.httpcore.internal.HttpResponse;
import com.prilanor.android.logcat.Logcat;
import com.prilanor.android.system.NetKits;

import java.io.Serializable;
import java.util.List;
import java.util.Map;
import java.util.Objects;

/**
 * Description: 封装了具体客户端实现, 成功调用则回调到你在`Handler`中约定的线程
 * <p/>
 */
public class HttpClientBase implements Cancelable, HttpTag {

    protected final Context context;

    protected final Handler handler;

    // 网络请求引擎
    protected final ClientModule engine;

    // 全局错误处理
    private static InternalClientErrorHandler ERROR_HANDLER;

    // 全局Host切换
    private static BHBHostSwitcher HOST_SWITCHER;

    // 默认logcat
    private static final Logcat LOGCAT = Logcat.forClass(HttpClientBase.class);

    // 局部错误处理回调
    @Nullable
    private HttpErrorHandler httpErrorHandler;

    // 私有服务serviceName
    private String urlPrefix = "";

    public HttpClientBase(@NonNull Context context, @Nullable Handler handler) {
        this(context, handler, "");
    }

    public HttpClientBase(@NonNull Context context, @Nullable Handler handler, String service) {
        // Keeps the application context so the client never holds on to an Activity.
        this.context = context.getApplicationContext();
        if (null != handler) {
            this.handler = handler;
        } else {
            // With no handler given, engine callbacks are delivered on the main thread.
            this.handler = new Handler(Looper.getMainLooper());
        }
        // The engine posts results through the chosen handler.
        this.engine = new InternalClientModule(this.handler);
        // An empty service selects the versioned API prefix in generateAPIUrl; a non-empty one
        // replaces the version segment.
        this.urlPrefix = service;
    }

    public static String getBaseUrl() {
        // Returns an empty string until init has set the host switcher.
        return HOST_SWITCHER == null ? "" : HttpHelper.joinUrl(HOST_SWITCHER.getApiPrefixNoVersion(), "");
    }

    /**
     * setEnv must run before any client builds a URL. The error handler must exist before any
     * callback subclass is constructed, because those read it in their constructors.
     */
    public static void init(@NonNull Application application, @NonNull HttpClientHandler handler, @NonNull BHBHostSwitcher hostSwitcher, @NonNull DebugConfig config) {
        HOST_SWITCHER = hostSwitcher;
        HOST_SWITCHER.setEnv(config);
        ERROR_HANDLER = new InternalClientErrorHandler(application, handler);
    }

    @Override
    public void cancel() {
        engine.cancel();
    }

    protected final String generateAPIUrl(@NonNull String url) {
        String base;
        // Without a service, the URL is host, then "1.0", then url. With service "user", it is
        // host, then "user", then url, with no version segment.
        if (TextUtils.isEmpty(urlPrefix)) {
            base = HOST_SWITCHER.getApiPrefix();
        } else {
            base = HttpHelper.joinUrl(HOST_SWITCHER.getApiPrefixNoVersion(), urlPrefix);
        }
        return HttpHelper.joinUrl(base, url);
    }

    protected final String generateAPIUrlWithoutPrefix(@NonNull String url) {
        // Skips both the version segment and the service prefix.
        String base = HOST_SWITCHER.getApiPrefixNoVersion();
        return HttpHelper.joinUrl(base, url);
    }

    public ClientModule getEngine() {
        return engine;
    }

    @Nullable
    public HttpErrorHandler getHttpErrorHandler() {
        return httpErrorHandler;
    }

    protected boolean onError(@NonNull ClientError error) {
        // True only when a local handler exists and claims the error; onPostError then closes that
        // error.
        return null != httpErrorHandler && httpErrorHandler.onError(error);
    }

    public void setHttpErrorHandler(@Nullable HttpErrorHandler httpErrorHandler) {
        this.httpErrorHandler = httpErrorHandler;
    }

    /**
     * Subclass hook; its return value is what onPreRequest returns to the engine.
     */
    protected boolean onPreExecute(@NonNull HttpRequest request) {
        return false;
    }

    /**
     * Each callback base class binds the static ERROR_HANDLER at construction, so instances
     * created before init hold null. The anchor argument is optional.
     */
    public static abstract class VoidCallback extends ClientVoidCallback {

        public VoidCallback() {
            this(null);
        }

        public VoidCallback(Object anchor) {
            super(ERROR_HANDLER, anchor);
        }
    }

    public static abstract class PojoCallback<T extends Serializable> extends ClientCallback<T> {

        public PojoCallback() {
            this(null);
        }

        public PojoCallback(Object anchor) {
            super(ERROR_HANDLER, anchor);
        }

        public PojoCallback(Object anchor, @NonNull Class<?> tClass) {
            super(ERROR_HANDLER, anchor, tClass);
        }
    }

    public static abstract class ArrayCallback<T extends Serializable> extends ClientArrayCallback<T> {

        public ArrayCallback() {
            this(null);
        }

        public ArrayCallback(Object anchor) {
            super(ERROR_HANDLER, anchor);
        }

        public ArrayCallback(Object anchor, @NonNull Class<?> tClass) {
            super(ERROR_HANDLER, anchor, tClass);
        }
    }

    public static abstract class SidArrayCallback<T extends Serializable> extends ClientSidArrayCallback<T> {

        public SidArrayCallback() {
            this(null);
        }

        public SidArrayCallback(Object anchor) {
            super(ERROR_HANDLER, anchor);
        }

        public SidArrayCallback(Object anchor, @NonNull Class<?> tClass) {
            super(ERROR_HANDLER, anchor, tClass);
        }
    }

    public static abstract class DefaultCallback<T extends Serializable> extends RawCallback<T> {


        public DefaultCallback() {
            this(null);
        }

        public DefaultCallback(Object anchor) {
            super(ERROR_HANDLER, anchor);
        }

        public DefaultCallback(Object anchor, @NonNull Class<?> tClass) {
            super(ERROR_HANDLER, anchor, tClass);
        }
    }

    /**
     * A non-static inner class, so each engine reaches its owning client's context and
     * onPreExecute.
     */
    private class InternalClientModule extends ClientModule {
        private static final String REQ_ETAG = "X-SELNELIO-ETAG-MATCH";
        private static final String RES_ETAG = "ETag";

        private InternalClientModule(Handler handler) {
            super(handler);
        }

        @Override
        public boolean filter(@NonNull HttpRequest request) {
            // The parent filter still runs, but its result is ignored and the request is always
            // accepted.
            super.filter(request);
            return true;
        }

        @Override
        public boolean onExecuteRequest(@NonNull HttpRequest request){
            // Echo a previously received ETag back to the server
            Map<String, List<String>> heads = request.getCacheInfo().cachedHeaders;
            // Only the first cached ETag value is sent, under the custom request header.
            if (null != heads && heads.containsKey(RES_ETAG)) {
                request.addHeader(REQ_ETAG, Objects.requireNonNull(heads.get(RES_ETAG)).get(0));
            }
            return false;
        }

        @Override
        public boolean onPostResponse(@NonNull HttpResponse response) {
            ERROR_HANDLER.httpClientHandler.onPostResponse(response);
            return false;
        }

        @Override
        public boolean onPreRequest(@NonNull HttpRequest request) {
            try {
                // This tag is how onPostError later finds the client that issued a failed request.
                request.setTag(HttpClientBase.class, HttpClientBase.this);
                // Enables caching with a 10 MiB limit in an "http" folder under the external cache
                // directory. Any exception is only logged, and the request continues.
                request.setCache(true, 1,
                        10 * 1024 * 1024L, context.getExternalCacheDir() + "/http");
            } catch (Exception e) {
                LOGCAT.warn(e);
            }
            // The global handler sees each request before the subclass hook decides the return
            // value.
            ERROR_HANDLER.httpClientHandler.onPreRequest(request);
            return HttpClientBase.this.onPreExecute(request);
        }
    }

    private static final class InternalClientErrorHandler implements ClientErrorHandler {

        private final Application app;
        private final Resources res;
        private final HttpClientHandler httpClientHandler;


        @Override
        public boolean onDispatchError(ClientError error) {
            // Integer division rounds the code down to its ten-thousand band, and -1 is kept as
            // is. For example, 20403 becomes 20000 (service forbidden) and 80404 becomes 80000
            // (default message).
            int code = error.getCode() == -1 ? -1 : error.getCode() / 10000 * 10000;
            switch (code) {
                case -1:
                    // -1 gets no message and is the only code that returns true.
                    return true;
                case 10000:
                    error.setPrettyMsg(res.getString(R.string.error_net_unavailable));
                    break;
                case 20000:
                    error.setPrettyMsg(res.getString(R.string.error_service_forbid));
                    break;
                case 40000:
                    error.setPrettyMsg(res.getString(R.string.error_timeout));
                    break;
                case 30000:
                case 50000:
                case 60000:
                case 70000:
                case 80000:
                    error.setPrettyMsg(res.getString(R.string.error_default));
                    break;
                default:
                    // Codes outside the listed bands, such as 0 to 9999 or 90000 and above, are
                    // looked up in HttpErrorBook, which also receives the current message.
                    error.setPrettyMsg(HttpErrorBook.getErrorMsg(error.getCode(), error.getPrettyMsg()));
            }
            return false;
        }

        @SuppressLint("MissingPermission")
        @Override
        public ClientError onHttpFailed(HttpResponse response) {
            HttpException e = response.getException();
            // The default is band 30000 with the exception attached. Each matched case replaces it
            // with an error that does not carry the exception.
            ClientError error = new ClientError(e, 0, 30000, e.getLocalizedMessage());
            switch (e.getType()) {
                case SSL:
                    error = new ClientError(0, 50000, e.getLocalizedMessage());
                    break;
                case Params:
                case Unknown:
                case Route:
                case Connect:
                case Encode:
                case Url:
                    error = new ClientError(0, 30000, e.getLocalizedMessage());
                    break;
                case Host:
                    // A host failure with no network maps to 10000 (network unavailable);
                    // otherwise it maps to 30000.
                    if (!NetKits.isNetworkAvailable(app)) {
                        error = new ClientError(0, 10000, e.getLocalizedMessage());
                    } else {
                        error = new ClientError(0, 30000, e.getLocalizedMessage());
                    }
                    break;
                case NotFound:
                    // Adds the HTTP status to the band: a 404 becomes 80404, which onDispatchError
                    // turns into the default message.
                    error = new ClientError(0, response.getStatusCode() + 80000, response.getStatusCode(), e.getLocalizedMessage());
                    break;
                case Forbidden:
                    // A 403 becomes 20403 (service forbidden), and the response content is kept on
                    // the error.
                    error = new ClientError(null, 1, response.getStatusCode() + 20000, response.getStatusCode(), e.getLocalizedMessage(), response.getContent());
                    break;
                case Server:
                    error = new ClientError(1, response.getStatusCode() + 80000, response.getStatusCode(), e.getLocalizedMessage());
                    break;
                case Service:
                    error = new ClientError(1, response.getStatusCode() + 20000, response.getStatusCode(), e.getLocalizedMessage());
                    break;
                case Timeout:
                    // Timeouts map to band 40000, which gets the timeout message.
                    error = new ClientError(0, 40000, e.getLocalizedMessage());
                    break;
                default:
                    break;
            }
            return error;
        }

        @Override
        public void onPostError(ClientError error) {
            // Follows the error's response tag to its request, then to the client tag set in
            // onPreRequest.
            HttpResponse response = error.getTag(HttpResponse.class, null);
            if (null != response) {
                HttpClientBase client = response.getRequest().getTag(HttpClientBase.class, null);
                if (null != client) {
                    if (client.onError(error)) {
                        // Closed only when the client's own handler claims the error; the global
                        // onHandleError below runs either way.
                        error.closed();
                    }
                }
            }
            httpClientHandler.onHandleError(error);
        }

        /**
         * Resources are fetched once here and reused for every message lookup.
         */
        private InternalClientErrorHandler(@NonNull Application application, HttpClientHandler handler) {
            app = application;
            res = application.getResources();
            httpClientHandler = handler;
        }
    }
}
