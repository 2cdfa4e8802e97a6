// Stand-in for the Aliyun SLS log SDK, which is not rebuilt here: posted log groups are accepted and dropped.
package com.aliyun.sls.android.sdk;

public class LogException extends Exception {
    public LogException(String code, String message, Throwable cause, String requestId) {
        super(code + ": " + message, cause);
    }
}
