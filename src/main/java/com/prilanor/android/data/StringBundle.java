package com.prilanor.android.data;

import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

/**
 * A bundle of string values.
 */
public class StringBundle {

    private final Bundle bundle;

    public StringBundle(@NonNull Bundle bundle) {
        this.bundle = bundle;
    }

    @Nullable
    public String get(@NonNull String key) {
        return bundle.getString(key);
    }

    public void put(@NonNull String key, @Nullable String value) {
        bundle.putString(key, value);
    }
}
