package com.prilanor.android.data;

import androidx.annotation.NonNull;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * The framework's name of {@link com.selnelio.tools.data.StateSwitcher}.
 */
public class StateSwitcher<K, V> extends com.selnelio.tools.data.StateSwitcher<K, V> {

    protected StateSwitcher(Map<K, V> valueMap) {
        super(valueMap);
    }

    public static final class Builder<K, V> {

        @SafeVarargs
        public final StateSwitcher<K, V> build(@NonNull KeyValuePair<? extends K, ? extends V>... states) {
            Map<K, V> map = new LinkedHashMap<>();
            for (KeyValuePair<? extends K, ? extends V> state : states) {
                map.put(state.key, state.value);
            }
            return new StateSwitcher<>(map);
        }
    }
}
