package com.selnelio.tools.data;

import androidx.annotation.NonNull;
import androidx.collection.ArrayMap;

import com.selnelio.tools.ArraysUtils;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Steps through the states of a map in their order: get gives the current state, next moves to
 * the following one and wraps around after the last. It starts at the first state.
 */
public class StateSwitcher<K, V> {

    private final ArrayMap<K, V> states;
    private int index;

    protected StateSwitcher(Map<K, V> valueMap) {
        states = ArraysUtils.toArrayMap(valueMap);
    }

    public synchronized KeyValuePair<K, V> get() {
        if (states.isEmpty()) {
            return null;
        }
        return new KeyValuePair<>(states.keyAt(index), states.valueAt(index));
    }

    public synchronized KeyValuePair<K, V> next() {
        if (states.isEmpty()) {
            return null;
        }
        index = (index + 1) % states.size();
        return get();
    }

    public static final class Builder<K, V> {

        @SafeVarargs
        public final StateSwitcher<K, V> build(@NonNull com.prilanor.android.data.KeyValuePair<? extends K, ? extends V>... states) {
            return new StateSwitcher<>(toMap(states));
        }

        @SafeVarargs
        static <K, V> Map<K, V> toMap(com.prilanor.android.data.KeyValuePair<? extends K, ? extends V>... states) {
            Map<K, V> map = new LinkedHashMap<>();
            for (com.prilanor.android.data.KeyValuePair<? extends K, ? extends V> state : states) {
                map.put(state.key, state.value);
            }
            return map;
        }
    }
}
