package com.prilanor.android.data;

import androidx.annotation.NonNull;

import java.io.Serializable;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * An immutable key and value. Two pairs are equal when both parts are equal.
 */
public class KeyValuePair<K, V> implements Serializable {

    public final K key;
    public final V value;

    public KeyValuePair(K key, V value) {
        this.key = key;
        this.value = value;
    }

    /**
     * Keeps the order of the pairs; a later pair with the same key replaces the earlier value.
     */
    @SafeVarargs
    @NonNull
    public static <K, V> Map<K, V> convert2Map(KeyValuePair<? extends K, ? extends V>... pairs) {
        Map<K, V> map = new LinkedHashMap<>();
        if (null != pairs) {
            for (KeyValuePair<? extends K, ? extends V> pair : pairs) {
                if (null != pair) {
                    map.put(pair.key, pair.value);
                }
            }
        }
        return map;
    }

    @SuppressWarnings("unchecked")
    @NonNull
    public static <K, V> KeyValuePair<K, V>[] map2Array(Map<K, V> map) {
        if (null == map) {
            return new KeyValuePair[0];
        }
        KeyValuePair<K, V>[] array = new KeyValuePair[map.size()];
        int index = 0;
        for (Map.Entry<K, V> entry : map.entrySet()) {
            array[index++] = new KeyValuePair<>(entry.getKey(), entry.getValue());
        }
        return array;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (!(o instanceof KeyValuePair)) return false;
        KeyValuePair<?, ?> that = (KeyValuePair<?, ?>) o;
        return (key == null ? that.key == null : key.equals(that.key))
                && (value == null ? that.value == null : value.equals(that.value));
    }

    @Override
    public int hashCode() {
        return 31 * (key == null ? 0 : key.hashCode()) + (value == null ? 0 : value.hashCode());
    }

    @NonNull
    @Override
    public String toString() {
        return key + "=" + value;
    }
}
