package com.prilanor.android.data;

import androidx.annotation.NonNull;

import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.Map;
import java.util.Set;

/**
 * Holds tags: plain tag objects, and values kept under a key. getTag(key, default) also finds a
 * plain tag by its class when the key is a Class.
 */
public interface Taggable<K, V> {

    /**
     * The held tag equal to the given one, or null.
     */
    <T> T getTag(T tag);

    boolean hasTag(Object tag);

    void setTag(Object tag);

    Set<Object> tags();

    default void setTag(K key, V value) {
        throw new UnsupportedOperationException("keyed tags");
    }

    default <T> T getTag(Object key, T defValue) {
        return defValue;
    }

    class Default<K, V> implements Taggable<K, V> {

        private final Set<Object> tags = new LinkedHashSet<>();
        private final Map<Object, Object> values = new HashMap<>();

        @SuppressWarnings("unchecked")
        @Override
        public synchronized <T> T getTag(T tag) {
            for (Object held : tags) {
                if (held.equals(tag)) {
                    return (T) held;
                }
            }
            return null;
        }

        @Override
        public synchronized boolean hasTag(Object tag) {
            return tags.contains(tag) || values.containsKey(tag);
        }

        @Override
        public synchronized void setTag(Object tag) {
            if (null != tag) {
                tags.add(tag);
            }
        }

        @NonNull
        @Override
        public synchronized Set<Object> tags() {
            return Collections.unmodifiableSet(new LinkedHashSet<>(tags));
        }

        @Override
        public synchronized void setTag(K key, V value) {
            if (null == value) {
                values.remove(key);
            } else {
                values.put(key, value);
            }
        }

        @SuppressWarnings("unchecked")
        @Override
        public synchronized <T> T getTag(Object key, T defValue) {
            if (values.containsKey(key)) {
                return (T) values.get(key);
            }
            if (key instanceof Class) {
                for (Object held : tags) {
                    if (((Class<?>) key).isInstance(held)) {
                        return (T) held;
                    }
                }
            }
            return defValue;
        }
    }
}
