package com.prilanor.android.view.draglib;

/**
 * Drag direction; value is the one the drag_orientation attribute holds.
 */
public enum Orientation {
    HORIZONTAL(0), VERTICAL(1);

    Orientation(int value) {
        this.value = value;
    }

    public final int value;
}
