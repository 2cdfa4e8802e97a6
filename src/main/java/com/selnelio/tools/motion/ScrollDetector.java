/*
 * Keeps start, current and delta points along with the last MotionState, which begins at RESET.
 */
package com.selnelio.tools.motion;

import android.graphics.PointF;

public class ScrollDetector {

    private PointF origin = new PointF();
    private PointF cursor = new PointF();
    private PointF dealta = new PointF();

    private MotionState preState = MotionState.RESET;

    public ScrollDetector() {

    }
}
