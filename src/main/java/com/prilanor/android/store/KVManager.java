/*
 * Sets up MMKV with the application context, then hands out KVEntry stores, where a null or empty
 * name opens the default store.
 */
package com.prilanor.android.store;

import android.content.Context;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.tencent.mmkv.MMKV;

public class KVManager {

    public static void initialize(@NonNull Context context) {
        MMKV.initialize(context.getApplicationContext());
    }

    public static KVEntry entry(@Nullable String name) {
        return new MMKVEntry(name);
    }
}
