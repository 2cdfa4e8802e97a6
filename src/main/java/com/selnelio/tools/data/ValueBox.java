/*
 * Wraps a single value so it can be passed and compared as an object, with equality, hash and text
 * all following the wrapped value.
 */
package com.selnelio.tools.data;

import java.util.Objects;

public class ValueBox<T> {

    private T value;

    public ValueBox(T value) {
        this.value = value;
    }

    public T unbox() {
        return value;
    }

    @Override
    public boolean equals(Object target) {
        // Boxes match when identical or when their values match by Objects.equals, so two null
        // boxes are equal.
        return super.equals(target)
                || (target instanceof ValueBox
                && Objects.equals(((ValueBox) target).value, value));
    }

    @Override
    public int hashCode() {
        return Objects.hashCode(value);
    }

    @Override
    public String toString() {
        return value != null ? value.toString() : "null";
    }
}
