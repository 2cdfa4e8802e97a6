package com.prilanor.android.httpcore;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.prilanor.android.data.Taggable;

import java.util.Set;

/**
 * A failed request as the app sees it. type 0 is a failure on this side (network, parsing), 1 one
 * the server answered. code is the app's error code: the server's own code, or a bucket for the
 * transport (10000 no network, 20000 + status refused, 30000 connection, 40000 timeout, 50000
 * SSL, 60000 bad data, 80000 + status server error, 90000 exception, -1 canceled). prettyMsg is
 * the text shown to the user. A handler that has dealt with the error closes it.
 */
public class ClientError extends Exception implements Taggable<Object, Object> {

    private final int type;
    private final int code;
    private final int status;
    private final String msg;
    @Nullable
    private final String responseBody;
    private String prettyMsg;
    private boolean closed;
    private final Taggable<Object, Object> tags = new Taggable.Default<>();

    public ClientError(int type, int code, String msg) {
        this(null, type, code, 0, msg, null);
    }

    public ClientError(@Nullable Exception cause, int type, int code, String msg) {
        this(cause, type, code, 0, msg, null);
    }

    public ClientError(int type, int code, int status, String msg) {
        this(null, type, code, status, msg, null);
    }

    public ClientError(@Nullable Exception cause, int type, int code, int status, String msg, @Nullable String responseBody) {
        super(msg, cause);
        this.type = type;
        this.code = code;
        this.status = status;
        this.msg = msg;
        this.responseBody = responseBody;
        this.prettyMsg = msg;
    }

    public int getType() {
        return type;
    }

    public int getCode() {
        return code;
    }

    public int getStatus() {
        return status;
    }

    public String getMsg() {
        return msg;
    }

    @Nullable
    public String getResponseBody() {
        return responseBody;
    }

    public String getPrettyMsg() {
        return prettyMsg;
    }

    public void setPrettyMsg(String prettyMsg) {
        this.prettyMsg = prettyMsg;
    }

    /**
     * True for transport failures: no network, connection, timeout and SSL.
     */
    public boolean isNetwork() {
        int bucket = code / 10000;
        return type == 0 && (bucket == 1 || bucket == 3 || bucket == 4 || bucket == 5);
    }

    public boolean isNetworkError() {
        return isNetwork();
    }

    public void closed() {
        this.closed = true;
    }

    public boolean isClosed() {
        return closed;
    }

    public boolean isHandled() {
        return closed;
    }

    @Override
    public <T> T getTag(T tag) {
        return tags.getTag(tag);
    }

    @Override
    public boolean hasTag(Object tag) {
        return tags.hasTag(tag);
    }

    @Override
    public void setTag(Object tag) {
        tags.setTag(tag);
    }

    @Override
    public Set<Object> tags() {
        return tags.tags();
    }

    @Override
    public void setTag(Object key, Object value) {
        tags.setTag(key, value);
    }

    @Override
    public <T> T getTag(Object key, T defValue) {
        return tags.getTag(key, defValue);
    }

    @NonNull
    @Override
    public String toString() {
        return "ClientError{type=" + type + ", code=" + code + ", status=" + status + ", msg='" + msg + "', pretty='"
                + prettyMsg + "', closed=" + closed + '}';
    }
}
