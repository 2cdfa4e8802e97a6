/*
 * Feeds a RecyclerView's touch events to MotionKits and turns its callbacks into
 * SlideUpdateListener calls. Events reach MotionKits only while a listener is set. Scrolls are
 * reported as slide deltas, and the end of a gesture as a final call whose last argument is true.
 * Every callback returns false.
 */
package com.prilanor.android.ui.custom.recycler;

import android.content.Context;
import android.view.MotionEvent;

import androidx.annotation.NonNull;

import com.selnelio.tools.motion.GestureListener;
import com.selnelio.tools.motion.MotionKits;
import com.selnelio.tools.motion.MotionListener;

/**
 * 弱化的recycler手势管理类，弱化了{@link MotionKits#onTouchEvent(MotionEvent, boolean)}的调用时机
 * <p>
 * 目前conflict为false，即不拦截手势
 */
final class GestureHelper implements GestureListener, MotionListener {

    /**
     * Null turns off both forwarding to MotionKits and reporting.
     */
    private SlideUpdateListener updateListener;
    private MotionKits motionKits;

    GestureHelper(@NonNull Context context) {
        motionKits = new MotionKits(context, this);
        motionKits.setMotionListener(this);
    }

    void onTouchEvent(@NonNull MotionEvent event) {
        if (updateListener != null) {
            motionKits.onTouchEvent(event, false);
        }
    }

    @Override
    public boolean onStart(@NonNull MotionEvent e) {
        return false;
    }

    @Override
    public boolean onFinish(@NonNull MotionEvent e) {
        if (updateListener != null) {
            // The end is signalled with null events, zero deltas and true as the last argument.
            updateListener.onSlide(null, null, 0, 0, true);
        }
        return false;
    }

    @Override
    public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
        if (updateListener != null) {
            // Distances are passed negated; for example, a distanceY of 12 reaches the listener as
            // -12.
            updateListener.onSlide(e1, e2, -distanceX, -distanceY, false);
        }
        return false;
    }

    @Override
    public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
        return false;
    }

    @Override
    public boolean onClick(MotionEvent e, boolean isLongPress, boolean isSingleTap) {
        return false;
    }

    public void setUpdateListener(SlideUpdateListener updateListener) {
        this.updateListener = updateListener;
    }
}
