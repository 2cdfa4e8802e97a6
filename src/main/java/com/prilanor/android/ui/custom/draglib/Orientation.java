/*
 * Layout axis; each constant carries a fixed integer value.
 */
package com.prilanor.android.ui.custom.draglib;

/**
 * ScrollPanel Orientation
 */
public enum Orientation {
    HORIZONTAL(0),VERTICAL(1);
    Orientation(int value){
        this.value = value;
    }
    public final int value;
}
