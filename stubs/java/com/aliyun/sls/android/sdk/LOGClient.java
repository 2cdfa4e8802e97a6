// Stand-in for the Aliyun SLS log SDK, which is not rebuilt here: posted log groups are accepted and dropped.
package com.aliyun.sls.android.sdk;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.aliyun.sls.android.sdk.core.auth.StsTokenCredentialProvider;
import com.aliyun.sls.android.sdk.core.callback.CompletedCallback;
import com.aliyun.sls.android.sdk.request.PostLogRequest;
import com.aliyun.sls.android.sdk.result.PostLogResult;

public class LOGClient {
    private final Handler main = new Handler(Looper.getMainLooper());

    public LOGClient(Context context, String endpoint, StsTokenCredentialProvider credentialProvider, ClientConfiguration conf) {
    }

    /** Accepts the request and drops it; the callback hears success on the main thread. */
    public void asyncPostLog(PostLogRequest request, CompletedCallback<PostLogRequest, PostLogResult> callback) throws LogException {
        if (callback != null) main.post(() -> callback.onSuccess(request, new PostLogResult(200)));
    }
}
