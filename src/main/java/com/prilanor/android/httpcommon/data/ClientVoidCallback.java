/*
 * Ignores the payload and posts onSuccess once the envelope reports error 0.
 */
package com.prilanor.android.httpcommon.data;

import androidx.annotation.MainThread;
import androidx.annotation.Nullable;

import com.prilanor.android.httpcore.ClientErrorHandler;

/**
 * Description: 统一格式回调 - 不需要data的部分
 */
public abstract class ClientVoidCallback extends CallbackBase {

    public ClientVoidCallback(ClientErrorHandler errorHandler, Object tag) {
        super(errorHandler, tag);
    }

    @Override
    public final boolean handleData(@Nullable String data) throws NumberFormatException {
        // The base class still requires a non-null "data" value before calling this; without one
        // it reports "Missing format specifier 'data'".
        postSafe(new Runnable() {
            @Override
            public void run() {
                onSuccess();
            }
        });
        return true;
    }

    @MainThread
    public abstract void onSuccess();
}
