/*
 * Contract that OkClient and UrlClient implement to run one request: prepare, an optional
 * interception, execution with retry, response handling and close. ClientProvider picks the
 * implementation and calls prepare. For OkClient it attaches a shared OkHttpClient, then stores
 * the engine on the request. The interface fixes only signatures; the order of the other calls is
 * set by its implementations and callers.
 */
package com.prilanor.android.httpcore.internal;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.prilanor.android.data.json.JsonEngine;
import com.prilanor.android.httpcore.Parsable;

import java.io.Closeable;

/** 链接客户端适配
 * <br/>{@link OkClient}
 * <br/>{@link UrlClient}
 * @see HttpRequest */

interface HttpEngine extends Closeable {

    /**
     * Interface fields are implicitly public static final, so all engines share the one JsonEngine
     * read from Parsable.defaultJsonEngine when this interface is initialized.
     */
    JsonEngine jsonEngine = Parsable.defaultJsonEngine;

    boolean supportsStreaming();

    boolean prepare(@NonNull HttpRequest request) throws HttpException;

    @Nullable
    HttpResponse interceptRequest(@NonNull HttpRequest request) throws HttpException;

    HttpResponse executeAsync(@NonNull HttpRequest request) throws HttpException;

    HttpResponse executeSync(@NonNull HttpRequest request) throws HttpException;

    HttpResponse performRequest(@NonNull HttpRequest request) throws HttpException;

    HttpResponse executeRetry(@NonNull HttpRequest request) throws HttpException;

    boolean shouldRetry(@NonNull HttpRequest request) throws HttpException;

    HttpResponse executeWithRetry(@NonNull HttpRequest request) throws HttpException;

    void handleResponse(@NonNull HttpResponse response) throws HttpException;

    /**
     * Redeclared without a throws clause, so callers of close need not handle IOException, unlike
     * plain Closeable.
     */
    @Override
    void close();
}
