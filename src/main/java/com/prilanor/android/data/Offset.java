package com.prilanor.android.data;

import androidx.annotation.NonNull;

/**
 * An x and y displacement; offset moves it in place, except for the shared
 * ZERO, for which it returns a new displaced Offset.
 */
public final class Offset {

    public static final Offset ZERO = new Offset(0, 0);

    public float x;
    public float y;

    public Offset(float x, float y) {
        this.x = x;
        this.y = y;
    }

    public Offset offset(float dx, float dy) {
        if (this == ZERO) {
            return new Offset(x + dx, y + dy);
        }
        this.x += dx;
        this.y += dy;
        return this;
    }

    @NonNull
    @Override
    public String toString() {
        return "Offset(" + x + ", " + y + ")";
    }
}
