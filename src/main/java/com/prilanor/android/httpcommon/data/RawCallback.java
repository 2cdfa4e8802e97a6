/*
 * Handles responses that do not use the error/data envelope: the whole body is parsed into T,
 * formatted and posted to onSuccess. Errors from cancellation, HTTP failure and parsing go through
 * the same ClientErrorHandler chain as in CallbackBase, posted from dispatchError. onException
 * runs that chain directly, without posting. Unlike CallbackBase, errors here are neither stored
 * nor tagged with the response.
 */
package com.prilanor.android.httpcommon.data;

import android.os.Handler;

import androidx.annotation.MainThread;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.WorkerThread;

import com.prilanor.android.data.DataKits;
import com.prilanor.android.httpcore.ClientError;
import com.prilanor.android.httpcore.ClientErrorHandler;
import com.prilanor.android.httpcore.HandlerCallback;
import com.prilanor.android.httpcore.internal.HttpMethod;
import com.prilanor.android.httpcore.internal.HttpRequest;
import com.prilanor.android.httpcore.internal.HttpResponse;
import com.prilanor.android.logcat.Logcat;

import java.io.Serializable;
import java.util.MissingFormatArgumentException;

/**
 * Description: 用于处理非当前封装系统的http回调使用
 */
public abstract class RawCallback<T extends Serializable> extends HandlerCallback<T> {
    /**
     * Static, so all instances share one logger.
     */
    private final static Logcat LOGCAT = Logcat.obtain(RawCallback.class);

    /**
     * Set only by parse in handleResponse, so it holds the most recently parsed value.
     */
    private T entity;
    private final ClientErrorHandler errorHandler;

    public RawCallback(ClientErrorHandler errorHandler, Object tag) {
        this(null, errorHandler, tag);
    }

    public RawCallback(Handler handler, ClientErrorHandler errorHandler) {
        this(handler, errorHandler, null);
    }

    public RawCallback(Handler handler, ClientErrorHandler errorHandler, Object tag) {
        super(handler, tag);
        this.errorHandler = errorHandler;
    }

    public RawCallback(ClientErrorHandler errorHandler, Object tag, Class<?> cls) {
        super(null, tag, cls);
        this.errorHandler = errorHandler;
    }

    @WorkerThread
    @Override
    protected void dispatchError(@NonNull ClientError clientError) {
        post(new Runnable() {
            @Override
            public void run() {
                // If onDispatchError returns true, the error is consumed. Otherwise onError runs,
                // a true result closes the error, and onPostError always follows.
                if (!errorHandler.onDispatchError(clientError)) {
                    if (onError(clientError)) {
                        clientError.closed();
                    }
                    errorHandler.onPostError(clientError);
                }
            }
        });
    }

    @MainThread
    public boolean onError(ClientError clientError) {
        return false;
    }

    @MainThread
    public abstract void onSuccess(@NonNull T entity);

    @Nullable
    @WorkerThread
    @Override
    protected final ClientError handleResponse(@NonNull HttpResponse response) {
        ClientError clientError = null;
        try {
            HttpMethod method = response.getRequest().getMethod();
            // HEAD responses carry no body, so onSuccess is posted with the current entity. That
            // value is null unless an earlier response on this callback was parsed.
            if (method == HttpMethod.HEAD) {
                postSafe(new Runnable() {
                  @Override
                  public void run() {
                      onSuccess(entity);
                  }
              });
            } else if (parsable == null) {
                // A missing parser is reported with code 90000 instead of throwing.
                clientError = new ClientError(0, 90000, "缺失泛型定义");
            } else {
                // Exceptions from parse fall to the catches below: format problems become 60000
                // and reflection problems 90000. Other exception types are not caught here.
                entity = parsable.parse(response.getBody());
                try {
                    try {
                        LOGCAT.startTiming();
                        DataKits.formatPOJO(entity);
                    } catch (Exception e) {
                        LOGCAT.error(e);
                    }
                } finally {
                    // Success is posted from finally, so formatPOJO failures are only logged.
                    LOGCAT.printHeader("DataKits.formatPOJO");
                    postSafe(new Runnable() {
                        @Override
                        public void run() {
                            onSuccess(entity);
                        }
                    });
                }
            }
        } catch (NumberFormatException e) {
            clientError = new ClientError(e, 0, 60000, "NumberFormatException: " + e.getLocalizedMessage());
        } catch (MissingFormatArgumentException e) {
            clientError = new ClientError(e, 0, 60000, "MissingFormatArgumentException: " + e.getLocalizedMessage());
        } catch (IllegalAccessException e) {
            clientError = new ClientError(e, 0, 90000, "IllegalAccessException: " + e.getLocalizedMessage());
        } catch (InstantiationException e) {
            clientError = new ClientError(e, 0, 90000, "InstantiationException: " + e.getLocalizedMessage());
        }
        // null means success; it is also returned for HEAD requests.
        return clientError;
    }

    @MainThread
    @Override
    protected final void onException(Exception e) {
        // The error chain runs on the calling thread here, without post, and any exception it
        // throws is logged rather than rethrown.
        try {
            ClientError clientError = new ClientError(e, 0, 90000, e.getLocalizedMessage());
            if (!errorHandler.onDispatchError(clientError)) {
                if (onError(clientError)) {
                    clientError.closed();
                }
                errorHandler.onPostError(clientError);
            }
        } catch (Exception ex) {
            LOGCAT.error(ex);
        }
    }

    @Override
    @WorkerThread
    public final void onHttpCanceled(@NonNull HttpRequest request){
        // Cancellation is reported with code -1 after the superclass is notified.
        super.onHttpCanceled(request);
        dispatchError(new ClientError(0, -1, "Canceled"));
    }

    @Override
    @WorkerThread
    public final void onHttpFailed(@NonNull HttpResponse response){
        super.onHttpFailed(response);
        // The ClientErrorHandler converts the failed response into the ClientError that is
        // dispatched.
        dispatchError(errorHandler.onHttpFailed(response));
    }

    /**
     * Final so subclasses cannot change success handling; it only delegates.
     */
    @Override
    @WorkerThread
    public final boolean onHttpSuccess(@NonNull HttpResponse response)  {
        return super.onHttpSuccess(response);
    }
}
