package com.prilanor.android.httpcore.internal;

import androidx.annotation.Nullable;

/** 请求失败的类型 */
public enum ErrorType {
    Unknown("unknown error"),
    Url("bad url"),
    Params("bad params"),
    Encode("encode error"),
    Connect("connect failed"),
    Route("no route to host"),
    Host("unknown host"),
    Timeout("timeout"),
    SSL("ssl error"),
    NotFound("not found"),
    Forbidden("forbidden"),
    Service("service error"),
    Server("server error");

    private final String error;

    ErrorType(String error) {
        this.error = error;
    }

    public String getError() {
        return error;
    }

    /**
     * Failures of the network path (connect, route, host, timeout), which a retry may get past.
     */
    public static boolean isRelayNetwork(@Nullable ErrorType type) {
        return type == Connect || type == Route || type == Host || type == Timeout;
    }
}
