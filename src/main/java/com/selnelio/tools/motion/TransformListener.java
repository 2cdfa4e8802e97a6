package com.selnelio.tools.motion;

import android.view.MotionEvent;

/**
 * Moves, scales and turns made with one or two fingers, as MotionKits recognises them.
 */
public interface TransformListener {

    void onTranslated(MotionEvent event, float dx, float dy);

    void onScaled(float scaleX, float scaleY, float occurX, float occurY);

    void onRotated(float degree, float occurX, float occurY);
}
