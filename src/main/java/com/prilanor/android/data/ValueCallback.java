package com.prilanor.android.data;

/**
 * Receives one value when an operation completes.
 */
public interface ValueCallback<T> {
    void onComplete(T value);
}
