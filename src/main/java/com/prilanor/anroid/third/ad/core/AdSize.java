/*
 * Immutable width and height; getRatio divides them as floats, so 16 by 9 gives about 1.78.
 */
package com.prilanor.anroid.third.ad.core;

public class AdSize<T extends Number> {
    public final T width;
    public final T height;

    public AdSize(T width, T height) {
        this.width = width;
        this.height = height;
    }

    public float getRatio() {
        return width.floatValue() / height.floatValue();
    }
}
