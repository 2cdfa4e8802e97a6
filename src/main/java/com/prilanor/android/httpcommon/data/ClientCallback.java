/*
 * Parses the envelope's "data" JSON into a single T, formats it and posts it to onSuccess.
 */
package com.prilanor.android.httpcommon.data;

import androidx.annotation.MainThread;
import androidx.annotation.NonNull;

import com.prilanor.android.data.DataKits;
import com.prilanor.android.httpcore.ClientErrorHandler;

import java.io.Serializable;

public abstract class ClientCallback<T extends Serializable> extends CallbackBase<T> {
    private T entity;

    public ClientCallback(ClientErrorHandler errorHandler, Object tag) {
        super(errorHandler, tag);
    }

    public ClientCallback(ClientErrorHandler errorHandler, Object tag, Class<?> cls) {
        super(errorHandler, tag, cls);
    }

    @MainThread
    public abstract void onSuccess(@NonNull T data);

    public final T getEntity() {
        return entity;
    }

    @Override
    public final boolean handleData(@NonNull String data) throws NumberFormatException, InstantiationException, IllegalAccessException {
        // Throws a RuntimeException when no parser is set, which handleResponse reports with code
        // 90000.
        if (parsable == null) {
            throw new RuntimeException("泛型参数不能为空");
        }

        // Exceptions from parse propagate to handleResponse, which maps them to ClientErrors; only
        // formatting errors are caught here.
        entity = parsable.parse(data);

        try {
            try {
                LOGCAT.startTiming();
                DataKits.formatPOJO(entity);
            } catch (Exception e) {
                LOGCAT.error(e);
            }
        } finally {
            LOGCAT.printHeader("DataKits.formatPOJO");
            postSafe(new Runnable() {
                @Override
                public void run() {
                    onSuccess(entity);
                }
            });
        }
        // Always true once parse returns, so handleResponse reports success.
        return true;
    }
}
