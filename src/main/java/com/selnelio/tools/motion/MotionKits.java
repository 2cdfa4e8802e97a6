/*
 * Serves as the entry point for raw touch events. It tells the motion listener when a gesture
 * starts and ends, and it routes each event to the gesture detector or the transform detector
 * inside MotionEventHandler. The pointerDown flag survives between calls and switches the routing
 * once a second finger lands. It stays set until the gesture's up or cancel. The gesture listener
 * is given at construction, while the transform and motion listeners are optional and set later.
 */
package com.selnelio.tools.motion;

import android.content.Context;
import android.view.MotionEvent;

import androidx.annotation.NonNull;

public final class MotionKits {

    private final MotionEventHandler handler;

    public MotionKits(@NonNull Context context, GestureListener gestureListener) {
        this.handler = new MotionEventHandler(context);
        this.handler.setGestureListener(gestureListener);
    }

    public void setTransformListener(@NonNull TransformListener transformListener) {
        handler.setTransformListener(transformListener);
    }

    private MotionListener motionListener;

    public void setMotionListener(@NonNull MotionListener motionListener) {
        this.motionListener = motionListener;
    }

    /**
     * Translation is always enabled on this path.
     */
    public void onTouchEvent(@NonNull MotionEvent event, boolean doubleTapEnabled) {
        processEvent(event, doubleTapEnabled, true);
    }

    /**
     * Set from the first ACTION_POINTER_DOWN of a gesture until its ACTION_UP or ACTION_CANCEL.
     */
    private boolean pointerDown;

    /**
     * ACTION_DOWN goes to both detectors so each sees the gesture start. When a second pointer
     * lands, the gesture detector receives a cancel, and every later event of the gesture goes
     * only to the transform detector, until up or cancel.
     */
    public void processEvent(@NonNull MotionEvent event, boolean doubleTapEnabled, boolean translateEnabled) {
        if (MotionEvent.ACTION_DOWN == event.getActionMasked()) {
            if (motionListener != null) {
                motionListener.onStart(event);
            }
            handler.handleTouch(event, doubleTapEnabled);
            handler.handleTransform(event, translateEnabled);
        }

        if (pointerDown || MotionEvent.ACTION_POINTER_DOWN == event.getActionMasked()) {
            if (!pointerDown) {
                // A copied event is turned into a cancel so the gesture detector drops any pending
                // tap or long press. It is recycled straight after, because obtain takes it from
                // the shared pool.
                MotionEvent cancel = MotionEvent.obtain(event);
                cancel.setAction(MotionEvent.ACTION_CANCEL);
                handler.handleTouch(cancel, doubleTapEnabled);
                cancel.recycle();
            }
            handler.handleTransform(event, translateEnabled);
            pointerDown = true;
        } else if (MotionEvent.ACTION_DOWN != event.getActionMasked()) {
            handler.handleTouch(event, doubleTapEnabled);
        }

        if (MotionEvent.ACTION_UP == event.getAction() || MotionEvent.ACTION_CANCEL == event.getAction()) {
            if (motionListener != null) {
                motionListener.onFinish(event);
            }
            // Clearing the flag here means the next ACTION_DOWN reaches the gesture detector
            // again.
            pointerDown = false;
        }
    }

    public boolean isPointerDown() {
        return pointerDown;
    }
}
