package com.selnelio.tools.data;

/**
 * The tools' name of {@link com.prilanor.android.data.KeyValuePair}.
 */
public class KeyValuePair<K, V> extends com.prilanor.android.data.KeyValuePair<K, V> {

    public KeyValuePair(K key, V value) {
        super(key, value);
    }
}
