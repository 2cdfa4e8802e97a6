/*
 * Holds a weak reference to a Toast so the toast can be collected; the instance initializer
 * defines a task that cancels the referenced toast if it still exists and clears the reference.
 */
package com.prilanor.android.app.core;

import android.os.Handler;
import android.os.Looper;
import android.widget.Toast;

import java.lang.ref.WeakReference;

public final class SuperToast {

    private WeakReference<Toast> toastRef;
    {
        new Handler(Looper.getMainLooper());
        Runnable runnable = () -> {
            if (toastRef != null) {
                Toast toast = toastRef.get();
                if (toast != null) toast.cancel();
                toastRef = null;
            }
        };
    }
}
