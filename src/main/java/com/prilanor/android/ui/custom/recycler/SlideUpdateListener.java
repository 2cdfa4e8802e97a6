/*
 * Callback receiving a motion event, its starting event, two float values and an escape flag.
 */
package com.prilanor.android.ui.custom.recycler;

import android.view.MotionEvent;

/**
 * 一体式滑动监听器
 */
public interface SlideUpdateListener {
    void onSlide(MotionEvent e, MotionEvent startPoint, float k, float currentK, boolean escape);
}
