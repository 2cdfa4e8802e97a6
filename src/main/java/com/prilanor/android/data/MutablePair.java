package com.prilanor.android.data;

import androidx.annotation.NonNull;

/**
 * A key and value that can be changed in place.
 */
public class MutablePair<K, V> {

    public K key;
    public V value;

    public MutablePair(K key, V value) {
        this.key = key;
        this.value = value;
    }

    @NonNull
    @Override
    public String toString() {
        return key + "=" + value;
    }
}
