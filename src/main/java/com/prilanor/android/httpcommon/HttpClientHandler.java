/*
 * App-wide hooks passed to HttpClientBase.init. They are called before each request, after each
 * response, and for every posted error after the client's own handler.
 */
package com.prilanor.android.httpcommon;

import androidx.annotation.NonNull;

import com.prilanor.android.httpcore.ClientError;
import com.prilanor.android.httpcore.internal.HttpRequest;
import com.prilanor.android.httpcore.internal.HttpResponse;

public interface HttpClientHandler {
    void onPostResponse(@NonNull HttpResponse response);

    void onPreRequest(@NonNull HttpRequest request);

    void onHandleError(@NonNull ClientError error);
}
