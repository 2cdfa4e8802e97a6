package com.prilanor.android.data;

/**
 * The framework's name of {@link com.selnelio.tools.data.ValueBox}.
 */
public final class ValueBox<T> extends com.selnelio.tools.data.ValueBox<T> {

    public ValueBox(T value) {
        super(value);
    }

    public static <T> ValueBox<T> wrapper(T value) {
        return new ValueBox<>(value);
    }
}
