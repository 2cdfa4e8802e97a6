// Stand-in for the Aliyun SLS log SDK, which is not rebuilt here: posted log groups are accepted and dropped.
package com.aliyun.sls.android.sdk.result;

public class PostLogResult {
    private final int statusCode;

    public PostLogResult(int statusCode) {
        this.statusCode = statusCode;
    }

    public int getStatusCode() {
        return statusCode;
    }
}
