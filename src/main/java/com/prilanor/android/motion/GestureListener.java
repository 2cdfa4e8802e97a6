package com.prilanor.android.motion;

import android.view.MotionEvent;

/**
 * Gestures that MotionKits recognises in a touch stream. Each returns whether it handled the
 * gesture.
 */
public interface GestureListener {

    boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY);

    boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY);

    /**
     * A tap: single once it cannot become a double tap, double on the second tap.
     */
    boolean onClick(MotionEvent event, boolean isSingleTap, boolean isDoubleTap);
}
