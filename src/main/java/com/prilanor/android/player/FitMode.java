package com.prilanor.android.player;

/**
 * How the video fills the player view; value is the one the player_fitMode attribute holds.
 */
public enum FitMode {
    FitCenter(0), CenterCrop(1), FitXY(2), WrapVideo(3);

    private final int value;

    FitMode(int value) {
        this.value = value;
    }

    public int getValue() {
        return value;
    }
}
