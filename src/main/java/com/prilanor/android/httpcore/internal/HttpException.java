/*
 * Checked exception carrying an ErrorType. It is built either from an ErrorType with its default
 * or given message, or by wrapping another exception and mapping that exception's class to a type.
 * needRetry asks ErrorType whether the type allows a retry.
 */
package com.prilanor.android.httpcore.internal;

import androidx.annotation.NonNull;

import java.io.FileNotFoundException;
import java.net.MalformedURLException;
import java.net.NoRouteToHostException;
import java.net.SocketTimeoutException;
import java.net.UnknownHostException;
import java.security.InvalidParameterException;

import javax.net.ssl.SSLHandshakeException;
import javax.net.ssl.SSLPeerUnverifiedException;

/** 控制器异常 */

public final class HttpException extends Exception {

    private static final long serialVersionUID = -1769649670566410276L;

    private ErrorType type;

    private String msg;

    HttpException(@NonNull ErrorType type){
        this(type, type.getError());
    }

    HttpException(@NonNull ErrorType type, String msg){
        // The text becomes a new Throwable used as the cause, so getMessage returns that cause's
        // toString, "java.lang.Throwable: " plus the text; getMsg returns the plain text.
        super(new Throwable(msg));
        this.type = type;
        this.msg = msg;
    }

    /**
     * A wrapped HttpException keeps its type, SocketTimeoutException maps to Timeout, and any
     * unlisted exception becomes Connect; msg stays null on this path.
     */
    HttpException(@NonNull Exception e){
        super(e);
        if (e instanceof HttpException) {
            this.type = ((HttpException) e).type;
        } else if (e instanceof SocketTimeoutException) {
            this.type = ErrorType.Timeout;
        } else if (e instanceof InvalidParameterException) {
            this.type = ErrorType.Params;
        } else if (e instanceof SSLHandshakeException || e instanceof SSLPeerUnverifiedException) {
            this.type = ErrorType.SSL;
        } else if (e instanceof MalformedURLException) {
            this.type = ErrorType.Url;
        } else if (e instanceof NoRouteToHostException) {
            this.type = ErrorType.Route;
        } else if (e instanceof UnknownHostException) {
            this.type = ErrorType.Host;
        } else if (e instanceof FileNotFoundException) {
            this.type = ErrorType.NotFound;
        } else {
            this.type = ErrorType.Connect;
        }
    }

    public String getMsg(){
        return msg;
    }

    public ErrorType getType() {
        return type;
    }

    public boolean needRetry() {
        return ErrorType.isRelayNetwork(type);
    }

    @Override
    public String toString() {
        return "type: " + type + "; " + super.toString();
    }
}
