package com.selnelio.tools.motion;

import android.view.MotionEvent;

/**
 * Clicks (single, double, long), scrolls and flings recognised by MotionKits.
 */
public interface GestureListener {

    boolean onClick(MotionEvent event, boolean doubleTapConfirmed, boolean longClicked);

    boolean onScroll(MotionEvent downEvent, MotionEvent currentEvent, float distanceX, float distanceY);

    boolean onFling(MotionEvent downEvent, MotionEvent currentEvent, float velocityX, float velocityY);
}
