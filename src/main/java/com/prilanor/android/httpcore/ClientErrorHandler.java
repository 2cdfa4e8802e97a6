/*
 * Contract for client errors: a worker-thread hook turns a failed HttpResponse into a ClientError,
 * and two main-thread hooks receive ClientError values.
 */
package com.prilanor.android.httpcore;

import androidx.annotation.MainThread;
import androidx.annotation.WorkerThread;

import com.prilanor.android.httpcore.internal.HttpResponse;

@WorkerThread
public interface ClientErrorHandler {
    @MainThread boolean onDispatchError(ClientError error);
    @MainThread void onPostError(ClientError error);
    @WorkerThread ClientError onHttpFailed(HttpResponse response);
}
