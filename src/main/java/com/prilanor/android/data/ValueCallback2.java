package com.prilanor.android.data;

/**
 * Receives two values when an operation completes.
 */
public interface ValueCallback2<T1, T2> {
    void onValued(T1 t1, T2 t2);
}
