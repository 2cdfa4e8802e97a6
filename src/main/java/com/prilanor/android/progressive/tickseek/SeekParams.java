/*
 * Holder whose public fields describe one seek update: position, progress, label and origin.
 */
package com.prilanor.android.progressive.tickseek;

public class SeekParams {
    public int trackPosition;
    public int progress;
    public float progressFloat;
    public String text;
    public boolean fromUser;

    SeekParams(TickSeekBar seekBar) {
    }
}
