/*
 * Turns a response in the shared envelope format into either a success handed to a subclass or a
 * ClientError delivered through a ClientErrorHandler. handleResponse reads the body as a map,
 * checks its numeric "error" field and passes the re-serialized "data" value to the subclass's
 * handleData. A null result from handleResponse means success. Cancellations, HTTP failures and
 * exceptions all go to dispatchError, which records the error, tags it with the response and posts
 * the handler chain as a Runnable.
 */
package com.prilanor.android.httpcommon.data;

import android.os.Handler;

import androidx.annotation.CallSuper;
import androidx.annotation.MainThread;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.WorkerThread;

import com.prilanor.android.httpcore.ClientError;
import com.prilanor.android.httpcore.ClientErrorHandler;
import com.prilanor.android.httpcore.HandlerCallback;
import com.prilanor.android.httpcore.internal.HttpRequest;
import com.prilanor.android.httpcore.internal.HttpResponse;
import com.prilanor.android.logcat.Logcat;

import java.io.Serializable;
import java.util.Map;
import java.util.MissingFormatArgumentException;

public abstract class CallbackBase<T extends Serializable> extends HandlerCallback<T> {

    /**
     * Obtained with CallbackBase.class, so every subclass logs under this class rather than its
     * own.
     */
    protected final Logcat LOGCAT = Logcat.obtain(CallbackBase.class);
    /**
     * The last error passed to dispatchError; it stays null until an error is dispatched and this
     * class never clears it.
     */
    private ClientError clientError;

    public CallbackBase(ClientErrorHandler errorHandler, Object tag) {
        this(null, errorHandler, tag);
    }

    public CallbackBase(Handler handler, ClientErrorHandler errorHandler) {
        this(handler, errorHandler, null);
    }

    public CallbackBase(Handler handler, ClientErrorHandler errorHandler, Object tag) {
        super(handler, tag);
        this.errorHandler = errorHandler;
    }

    public CallbackBase(ClientErrorHandler errorHandler, Object tag, Class<?> cls) {
        super(null, tag, cls);
        this.errorHandler = errorHandler;
    }

    @CallSuper
    @Override
    @WorkerThread
    protected void dispatchError(@NonNull ClientError clientError) {
        // Stored before posting, so getClientError already returns it while the Runnable is still
        // queued.
        this.clientError = clientError;
        // Attaches the response under the HttpResponse key so error handlers can read it.
        clientError.setTag(HttpResponse.class, getResponse());
        post(new Runnable() {
            @Override
            public void run() {
                // If onDispatchError returns true, the error is consumed and nothing else runs.
                // Otherwise onError runs, a true result marks the error closed, and onPostError
                // runs in either case.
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

    public final ClientError getClientError() {
        return clientError;
    }

    /**
     * Receives the "data" value re-serialized to JSON. Returning false makes handleResponse report
     * "Not match parse format", and any exception it throws becomes an error through the catches
     * there.
     */
    @WorkerThread
    protected abstract boolean handleData(@NonNull String data) throws InstantiationException, IllegalAccessException;

    @Nullable
    @Override
    @WorkerThread
    protected final ClientError handleResponse(@NonNull HttpResponse response) {
        ClientError clientError;
        try {
            // A null map yields "null data", and so does a missing or non-numeric "error" field
            // further down.
            Map<String, Object> root = sJsonEngine.toMap(response.getBody());
            if (root == null) {
                clientError = new ClientError(1, 60000, "null data");
            } else {
                Object error = root.get("error");
                if (error instanceof Number) {
                    int code;
                    // The JSON engine may give numbers as Double, so 1001.0 becomes 1001 here;
                    // other numbers are cast to Integer.
                    if (error instanceof Double) {
                        code = ((Double)error).intValue();
                    } else {
                        code = ((Integer) error);
                    }
                    // Only 0 means success and leads on to handleData. For
                    // {"error":1001,"message":"x"} the result is ClientError(1, 1001, "x").
                    if (code == 0) {
                        Object data = root.get("data");
                        if (data != null) {
                            if (!handleData(sJsonEngine.toJson(data))) {
                                clientError = new ClientError(0, 60000, "Not match parse format");
                            } else {
                                // null tells the caller the response succeeded; posting the
                                // success callback is left to handleData.
                                clientError = null;
                            }
                        } else {
                            clientError = new ClientError(0, 60000, "Missing format specifier 'data'");
                        }
                    } else {
                        clientError = new ClientError(1, code, (String) root.get("message"));
                    }
                } else {
                    clientError = new ClientError(1, 60000, "null data");
                }
            }
        } catch (NumberFormatException e) {
            // Format problems map to code 60000, while reflection problems and every other
            // exception map to 90000. Because of the final catch-all, anything thrown by parsing
            // or handleData, including a RuntimeException, comes back as a ClientError instead of
            // propagating.
            clientError = new ClientError(e, 0, 60000, "NumberFormatException: " + e.getLocalizedMessage());
        } catch (MissingFormatArgumentException e) {
            clientError = new ClientError(e, 0, 60000, "MissingFormatArgumentException: " + e.getLocalizedMessage());
        } catch (IllegalAccessException e) {
            clientError = new ClientError(e, 0, 90000, "IllegalAccessException: " + e.getLocalizedMessage());
        } catch (InstantiationException e) {
            clientError = new ClientError(e, 0, 90000, "InstantiationException: " + e.getLocalizedMessage());
        } catch (Exception e) {
            clientError = new ClientError(e, 0, 90000, "Exception: " + e.getLocalizedMessage());
        }
        return clientError;
    }

    @Override
    protected final void onException(Exception e) {
        // Wraps the exception with code 90000; a failure while dispatching is only logged, so it
        // does not escape this callback.
        try {
            dispatchError(new ClientError(e, 0, 90000, e.getLocalizedMessage()));
        } catch (Exception ex) {
            LOGCAT.error(ex);
        }
    }

   /**
    * Set by every constructor, the first two via this(...). It is called without null checks in
    * dispatchError and onHttpFailed, so it must not be null.
    */
   private final ClientErrorHandler errorHandler;

    @Override
    @WorkerThread
    public final void onHttpCanceled(@NonNull HttpRequest request){
        // The superclass is notified first, then the error is dispatched with code -1.
        super.onHttpCanceled(request);
        dispatchError(new ClientError(0, -1, "Canceled"));
    }

    @Override
    @WorkerThread
    public final void onHttpFailed(@NonNull HttpResponse response){
        super.onHttpFailed(response);
        // The ClientErrorHandler builds the ClientError from the failed response, and
        // dispatchError requires that value to be non-null.
        dispatchError(errorHandler.onHttpFailed(response));
    }

    /**
     * Declared final so subclasses cannot override success handling; it only delegates.
     */
    @Override
    @WorkerThread
    public final boolean onHttpSuccess(@NonNull HttpResponse response)  {
        return super.onHttpSuccess(response);
    }
}
