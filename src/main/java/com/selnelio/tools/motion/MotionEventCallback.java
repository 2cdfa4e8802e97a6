/*
 * Gives a base listener that implements the motion, gesture and transform callback interfaces with
 * empty bodies, so a subclass overrides only what it needs. Every boolean callback returns false,
 * which reports the event as not consumed, and the three transform callbacks do nothing.
 */
package com.selnelio.tools.motion;

import android.view.MotionEvent;

import androidx.annotation.NonNull;

public abstract class MotionEventCallback implements MotionListener, GestureListener, TransformListener {

    @Override
    public boolean onStart(@NonNull MotionEvent event) {
        return false;
    }

    @Override
    public boolean onFinish(@NonNull MotionEvent event) {
        return false;
    }

    @Override
    public boolean onClick(MotionEvent event, boolean doubleTapConfirmed, boolean longClicked) {
        return false;
    }

    @Override
    public boolean onScroll(MotionEvent downEvent, MotionEvent currentEvent, float distanceX, float distanceY) {
        return false;
    }

    @Override
    public boolean onFling(MotionEvent downEvent, MotionEvent currentEvent, float velocityX, float velocityY) {
        return false;
    }

    /**
     * The event can be null here, because translations coming from the transform detector carry no
     * MotionEvent.
     */
    @Override
    public void onTranslated(MotionEvent event, float dx, float dy) {

    }

    @Override
    public void onScaled(float scaleX, float scaleY, float occurX, float occurY) {

    }

    @Override
    public void onRotated(float degree, float occurX, float occurY) {

    }
}
