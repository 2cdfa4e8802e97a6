/*
 * Defines the argument API of a component. It covers typed reads of Bundle values with or without
 * a default, put and remove that return the old value, keys, a Map view and listener removal.
 */
package com.prilanor.android.app.core;

import android.os.Bundle;

import androidx.annotation.Nullable;

import java.io.Serializable;
import java.util.Map;
import java.util.Set;

public interface ComponentArglize {

    interface ArgumentListener {
        /**
         * ArglizeDelegate passes the key and the new value on a put, and a null key with the
         * removed value on a removal.
         */
        void onArgumentChanged(@Nullable String key, @Nullable Serializable value);
    }

    <T extends Serializable> T getArgument(String key);

    <T extends Serializable> T getArgument(String key, T defaultVal);

    Bundle getBundle();

    Map<String, Serializable> getMap();

    Set<String> keySet();

    Serializable putArgument(String key, Serializable value);

    <T extends Serializable> T removeArgument(String key);

    void unregisterArgsListener(@Nullable String key, @Nullable ArgumentListener listener);
}
