/*
 * Names four scaling modes, each paired with a fixed integer code from 0 to 3 that getValue
 * returns.
 */
package com.prilanor.android.ui.custom.player;

public enum ScaleMode {
    adjustSize(0),
    fitXY(1),
    adjustVideo(2),
    fitCenter(3),
    ;
    private int value;

    ScaleMode(int value) {
        this.value = value;
    }

    public int getValue() {
        return value;
    }
}
