package com.selnelio.tools.data;

import com.selnelio.tools.ArraysUtils;

import java.util.Map;

/**
 * The constructor is private, so only this class and its nested Builder can create instances.
 */
public class StateSwitcher<K, V> {

    private StateSwitcher(Map<K, V> valueMap) {
        ArraysUtils.toArrayMap(valueMap);
    }

    public static final class Builder<K, V> {
    }
}
