/*
 * Connects Android's GestureDetector and the package's TransformDetector to the caller's gesture
 * and transform listeners. Events come in through handleTouch, which feeds the gesture detector,
 * and handleTransform, which feeds the transform detector. Both detectors call back into this
 * object, which casts values to float and passes them on. Either listener may be absent, and every
 * forwarding callback checks for null first. The doubleTapEnabled flag is stored on each
 * handleTouch call and decides which tap callback reports a plain click.
 */
package com.selnelio.tools.motion;

import android.content.Context;
import android.graphics.PointF;
import android.view.GestureDetector;
import android.view.MotionEvent;

import androidx.annotation.NonNull;

import com.prilanor.android.logcat.Logcat;

final class MotionEventHandler extends GestureDetector.SimpleOnGestureListener
        implements TransformDetector.InternalTransformListener {
    private Logcat logger;
    /**
     * Wall-clock milliseconds of the most recent double tap, read by onSingleTapConfirmed.
     */
    private long lastTapTime;
    /**
     * Copy of the flag from the latest handleTouch call, read by the tap callbacks.
     */
    private boolean doubleTapEnabled;
    private GestureDetector gestureDetector;
    private TransformDetector transformDetector;
    private GestureListener gestureListener;
    private TransformListener transformListener;

    MotionEventHandler(@NonNull Context context) {
        this.logger = Logcat.forObject(this);
        this.gestureDetector = new GestureDetector(context, this);
        this.transformDetector = new TransformDetector(this);
    }

    void setGestureListener(GestureListener gestureListener) {
        this.gestureListener = gestureListener;
    }

    void setTransformListener(TransformListener transformListener) {
        this.transformListener = transformListener;
    }

    boolean handleTransform(@NonNull MotionEvent event, boolean translateEnabled) {
        return transformDetector.onTouchEvent(event, translateEnabled);
    }

    /**
     * The double-tap listener is attached or removed before each event. With it set, the detector
     * calls onSingleTapConfirmed, onDoubleTap and onDoubleTapEvent; without it, none of these is
     * called.
     */
    boolean handleTouch(@NonNull MotionEvent event, boolean doubleTapEnabled) {
        this.doubleTapEnabled = doubleTapEnabled;
        if (doubleTapEnabled) {
            gestureDetector.setOnDoubleTapListener(this);
        } else {
            gestureDetector.setOnDoubleTapListener(null);
        }
        return gestureDetector.onTouchEvent(event);
    }

    @Override
    public void onScale(double scaleX, double scaleY, PointF occurrence) {
        if (transformListener != null) {
            logger.debug("onScale->" + scaleX + "; scaleY->" + scaleY + "; anchor->" + occurrence);
            transformListener.onScaled((float) scaleX, (float) scaleY, occurrence.x, occurrence.y);
        }
    }

    @Override
    public void onAnchor(PointF anchor) {

    }

    @Override
    public void onTranslate(double tx, double ty) {
        if (transformListener != null) {
            logger.debug("onTranslate-->" + tx + "; " + ty);
            // No MotionEvent is available for a transform-detector translation, so null is passed.
            transformListener.onTranslated(null, (float) tx, (float) ty);
        }
    }

    @Override
    public void onRotate(double degree, PointF anchor) {
        if (transformListener != null) {
            logger.debug("onRotate->degree: " + degree + "; anchor: " + anchor);
            transformListener.onRotated((float) degree, anchor.x, anchor.y);
        }
    }

    @Override
    public void onFinish() {

    }

    @Override
    public boolean onDoubleTap(MotionEvent event) {
        // Recorded so that onSingleTapConfirmed skips its click for 1000 ms after a double tap.
        lastTapTime = System.currentTimeMillis();
        if (doubleTapEnabled && gestureListener != null) {
            gestureListener.onClick(event, true, false);
        }
        return doubleTapEnabled;
    }

    @Override
    public boolean onDoubleTapEvent(MotionEvent e) {
        return doubleTapEnabled;
    }

    @Override
    public void onLongPress(MotionEvent event) {
        if (gestureListener != null) {
            gestureListener.onClick(event, false, true);
        }
    }

    @Override
    public boolean onSingleTapConfirmed(MotionEvent event) {
        // Worked example: a double tap at t=5000 ms and a confirmed single tap at t=5600 give 600
        // > 1000, which is false, so no click is sent. The same tap at t=6200 gives 1200, and the
        // click is sent.
        if (doubleTapEnabled && gestureDetector != null && gestureListener != null
                && (System.currentTimeMillis() - lastTapTime) > 1000) {
            gestureListener.onClick(event, false, false);
        }
        return doubleTapEnabled;
    }

    @Override
    public boolean onSingleTapUp(MotionEvent event) {
        // With double tap off, the click is reported at once on the up event. With it on, this
        // call stays silent, so onSingleTapConfirmed is the only one to report the click.
        if (!doubleTapEnabled && gestureListener != null) {
            gestureListener.onClick(event, false, false);
        }
        return !doubleTapEnabled;
    }

    @Override
    public boolean onScroll(MotionEvent downEvent, MotionEvent currentEvent, float distanceX, float distanceY) {
        if (transformListener != null) {
            // GestureDetector gives distance as previous minus current, so negating it yields the
            // finger's own direction. A finger moving 5 px right has distanceX -5, which becomes
            // dx +5.
            transformListener.onTranslated(currentEvent, -distanceX, -distanceY);
        }
        if (gestureListener != null) {
            gestureListener.onScroll(downEvent, currentEvent, distanceX, distanceY);
        }
        // Always returns true, so the detector treats every scroll as consumed, even with no
        // listener set.
        return true;
    }

    @Override
    public boolean onFling(MotionEvent downEvent, MotionEvent currentEvent, float velocityX, float velocityY) {
        if (gestureListener != null) {
            gestureListener.onFling(downEvent, currentEvent, velocityX, velocityY);
        }
        return true;
    }
}
