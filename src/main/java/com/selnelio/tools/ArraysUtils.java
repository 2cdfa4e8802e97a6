/*
 * Static converters between arrays, maps and SparseArray contents; each builds a new container and
 * leaves its input unchanged.
 */
package com.selnelio.tools;

import android.util.SparseArray;

import androidx.annotation.NonNull;
import androidx.collection.ArrayMap;

import java.lang.reflect.Array;
import java.util.HashMap;
import java.util.Map;

public class ArraysUtils {
    private ArraysUtils() {
    }

    /**
     * Each element is auto-unboxed, so a null element throws NullPointerException.
     */
    public static int[] toIntArray(@NonNull Integer[] arr) {
        int[] a = new int[arr.length];
        for (int i = 0; i < arr.length; i++) {
            a[i] = arr[i];
        }
        return a;
    }

    /**
     * The result's runtime component type is typedEntity, so it can be cast to T[]. An element of
     * another type makes arraycopy throw ArrayStoreException, and typedEntity must be a reference
     * type for the Object[] cast.
     */
    public static <T> T[] toTypedArray(@NonNull Object[] array, Class<T> typedEntity) {
        Object[] result = (Object[]) Array.newInstance(typedEntity, array.length);
        System.arraycopy(array, 0, result, 0, result.length);
        return (T[]) result;
    }

    /**
     * from {@link Map}
     */
    public static <K, V> ArrayMap<K, V> toArrayMap(@NonNull Map<K, V> value) {
        ArrayMap<K, V> map = new ArrayMap<>();
        map.putAll(value);
        return map;
    }

    /**
     * @param <K>         key class
     * @param <V>         value class
     */
    public static <K, V> Map<String, Object[]> toKeyValueArrays(
            @NonNull Map<K, V> map, @NonNull String keysIndex, @NonNull String valuesIndex
    ) {
        // Equal names are rejected because the second put would replace the keys array.
        if (keysIndex.equals(valuesIndex)) {
            throw new IllegalArgumentException("key must not be equals value.");
        }
        Map<String, Object[]> r = new HashMap<>();
        Object[] keys = map.keySet().toArray();
        Object[] values = new Object[keys.length];
        // Values are looked up key by key, so index i in both arrays belongs to the same entry.
        for (int i = 0; i < keys.length; i++) {
            values[i] = map.get(keys[i]);
        }

        r.put(keysIndex, keys);
        r.put(valuesIndex, values);

        return r;
    }

    /**
     * from {@link SparseArray}
     */
    public static <E> Object[] sparseArrayToArray(@NonNull SparseArray<E> array, boolean keyOrValue) {
        // SparseArray keeps its keys ascending: {7:"b", 3:"a"} gives [3, 7] when keyOrValue is
        // true and ["a", "b"] when it is false.
        Object[] r = new Object[array.size()];
        for (int i = 0; i < array.size(); i++) {
            if (keyOrValue) {
                r[i] = array.keyAt(i);
            } else {
                r[i] = array.valueAt(i);
            }
        }
        return r;
    }
}
