/*
 * Callbacks for seek progress updates and for touch tracking starting and stopping on a
 * TickSeekBar.
 */
package com.prilanor.android.progressive.tickseek;

/**
 * SeekBar滚动监听器
 */
public interface OnSeekChangeListener {

    void onSeeking(SeekParams seekParams);

    void onStartTrackingTouch(TickSeekBar seekBar);

    void onStopTrackingTouch(TickSeekBar seekBar);
}
