package com.prilanor.android.motion;

import android.view.MotionEvent;

import androidx.annotation.NonNull;

/**
 * A GestureListener that is also told where each touch sequence starts (down) and finishes (up or
 * cancel). Every hook handles nothing by default.
 */
public abstract class MotionEventCallback implements GestureListener {

    public boolean onStart(@NonNull MotionEvent e) {
        return false;
    }

    public boolean onFinish(@NonNull MotionEvent e) {
        return false;
    }

    @Override
    public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
        return false;
    }

    @Override
    public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
        return false;
    }

    @Override
    public boolean onClick(MotionEvent event, boolean isSingleTap, boolean isDoubleTap) {
        return false;
    }
}
