package com.prilanor.android.motion;

import android.content.Context;
import android.os.SystemClock;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ViewConfiguration;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

/**
 * Turns a view's touch stream into gestures for a GestureListener (scroll, fling, single and
 * double taps) and, for a MotionEventCallback set with setMotionListener, the start and finish of
 * each touch sequence.
 */
public class MotionKits {

    private final GestureListener listener;
    private final GestureDetector detector;
    @Nullable
    private MotionEventCallback motionListener;
    private boolean clickEnabled = true;
    private boolean doubleTapEnabled = true;
    private long lastDoubleTapTime;

    public MotionKits(@NonNull Context context, @NonNull GestureListener listener) {
        this.listener = listener;
        this.detector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onDown(MotionEvent e) {
                return true;
            }

            @Override
            public boolean onScroll(MotionEvent e1, @NonNull MotionEvent e2, float distanceX, float distanceY) {
                return MotionKits.this.listener.onScroll(e1, e2, distanceX, distanceY);
            }

            @Override
            public boolean onFling(MotionEvent e1, @NonNull MotionEvent e2, float velocityX, float velocityY) {
                return MotionKits.this.listener.onFling(e1, e2, velocityX, velocityY);
            }

            @Override
            public boolean onSingleTapUp(@NonNull MotionEvent e) {
                // Without double taps a tap is final at once.
                return clickEnabled && !doubleTapEnabled && MotionKits.this.listener.onClick(e, true, false);
            }

            @Override
            public boolean onSingleTapConfirmed(@NonNull MotionEvent e) {
                return clickEnabled && doubleTapEnabled && MotionKits.this.listener.onClick(e, true, false);
            }

            @Override
            public boolean onDoubleTap(@NonNull MotionEvent e) {
                if (!clickEnabled || !doubleTapEnabled) {
                    return false;
                }
                lastDoubleTapTime = SystemClock.uptimeMillis();
                return MotionKits.this.listener.onClick(e, false, true);
            }

            @Override
            public boolean onDoubleTapEvent(@NonNull MotionEvent e) {
                // Without double taps the second tap of a pair is a tap of its own.
                return clickEnabled && !doubleTapEnabled && e.getActionMasked() == MotionEvent.ACTION_UP
                        && MotionKits.this.listener.onClick(e, true, false);
            }
        });
    }

    public void setMotionListener(@Nullable MotionEventCallback motionListener) {
        this.motionListener = motionListener;
    }

    /**
     * @param click taps are reported (single and double)
     */
    public boolean onTouchEvent(@NonNull MotionEvent event, boolean click) {
        return dispatchTouch(event, click, click, true);
    }

    /**
     * Feeds one event.
     *
     * @param click     taps are reported
     * @param doubleTap a tap waits to be told from a double tap
     * @param longPress long presses are recognised (otherwise a long press stays a scroll start)
     * @return whether a listener handled it
     */
    public boolean dispatchTouch(@NonNull MotionEvent event, boolean click, boolean doubleTap, boolean longPress) {
        clickEnabled = click;
        doubleTapEnabled = doubleTap;
        detector.setIsLongpressEnabled(longPress);
        boolean handled = false;
        int action = event.getActionMasked();
        if (action == MotionEvent.ACTION_DOWN && null != motionListener) {
            handled = motionListener.onStart(event);
        }
        handled |= detector.onTouchEvent(event);
        if ((action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) && null != motionListener) {
            handled |= motionListener.onFinish(event);
        }
        return handled;
    }

    /**
     * @return true within the double-tap timeout after a double tap
     */
    public boolean isRecentDoubleTap() {
        return lastDoubleTapTime > 0
                && SystemClock.uptimeMillis() - lastDoubleTapTime < ViewConfiguration.getDoubleTapTimeout();
    }
}
