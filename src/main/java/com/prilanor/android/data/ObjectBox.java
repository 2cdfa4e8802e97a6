package com.prilanor.android.data;

/**
 * Holds one value that a callback can replace later.
 */
public class ObjectBox<T> {

    private T value;

    public ObjectBox(T value) {
        this.value = value;
    }

    public T unbox() {
        return value;
    }

    public void reset(T value) {
        this.value = value;
    }
}
