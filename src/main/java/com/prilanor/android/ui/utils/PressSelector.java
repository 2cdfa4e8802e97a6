/*
 * Selector that dims a view to a fixed alpha while it is pressed and restores full opacity when it
 * is released.
 */
package com.prilanor.android.ui.utils;

import android.view.View;

import androidx.annotation.FloatRange;

/**
 * 按压状态改变控件的透明度
 */
public class PressSelector implements Selector {

    public PressSelector(float alpha) {
        pressedAlpha = alpha;
    }

    /**
     * The 0.7 initializer runs before the constructor body, so the constructor argument always
     * replaces it.
     */
    @FloatRange(from = 0f, to = 1.0f)
    private float pressedAlpha = 0.7f;
    
    @Override
    public void onPress(View target) {
        target.setAlpha(pressedAlpha);
    }

    @Override
    public void onRelease(View target) {
        target.setAlpha(1f);
    }
}
