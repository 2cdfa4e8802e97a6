package com.prilanor.android.data;

import android.os.Looper;

/**
 * Checks of the calling state.
 */
public final class CheckKits {

    private CheckKits() {
    }

    /**
     * Throws when called off the main thread.
     */
    public static void UIThread() {
        if (Looper.myLooper() != Looper.getMainLooper()) {
            throw new IllegalStateException("Must be called on the main thread, not on " + Thread.currentThread().getName());
        }
    }
}
