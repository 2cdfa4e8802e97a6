package com.prilanor.android.httpcore.internal;

import androidx.annotation.NonNull;
import androidx.annotation.WorkerThread;

/** HTTP结果回调 */

public interface HttpCallback {

    /** 请求成功
     * @param response HttpResponse */
    @WorkerThread
    boolean onHttpSuccess(@NonNull HttpResponse response);

    /** 请求失败
     * @param response HttpResponse */
    @WorkerThread
    void onHttpFailed(@NonNull HttpResponse response);

    /** 请求取消
     * @param request HttpRequest */
    @WorkerThread
    void onHttpCanceled(@NonNull HttpRequest request);


}
