/*
 * Times frames by chaining two Choreographer callbacks, a start task of type 0 and an end task of
 * type 4. Each task posts the other, so the pair keeps repeating as long as posting succeeds. The
 * start task reports long gaps between starts and signals that a frame began. The end task reports
 * any frame whose start-to-end time reaches the frame interval.
 */
package com.prilanor.android.system.monitor;

import android.content.Context;
import android.view.WindowManager;

import androidx.annotation.NonNull;

class VsyncObserver {

    final int frameIntervalMs;
    private long lastVsyncTime = 0;
    private long frameStartTime = 0L;
    @NonNull
    private final Callback callback;

    private final Runnable vsyncStartTask = this::onVsyncStart;

    private void onVsyncStart() {
        countSkippedFrames();
        notifyFrameBegin();
        frameStartTime = System.currentTimeMillis();
        requestFrameEnd();
    }

    private final Runnable frameEndTask = this::onFrameEnd;

    private void onFrameEnd() {
        long frameCost = System.currentTimeMillis() - frameStartTime;
        dispatchLongFrame(frameCost);
        requestVsyncStart();
    }

    private void notifyFrameBegin() {
        callback.onFrameBegin();
    }

    private void requestFrameEnd() {
        UiObserverUtil.postFrameCallback(4, frameEndTask);
    }

    private void dispatchLongFrame(long frameCost) {
        if (frameCost >= frameIntervalMs) {
            callback.onLongFrame(frameCost);
        }
    }

    private void countSkippedFrames() {
        if (lastVsyncTime > 0) {
            // The gap is counted in whole frame intervals. With a 16 ms interval, a 500 ms gap
            // gives 31 and is reported, while 400 ms gives 25 and is not. The first start only
            // records its time.
            long frames = (System.currentTimeMillis() - lastVsyncTime) / frameIntervalMs;
            if (frames >= 30) {
                callback.onFramesSkipped(frames);
            }
        }
        lastVsyncTime = System.currentTimeMillis();
    }

    VsyncObserver(@NonNull Context context, @NonNull Callback callback) {
        // The interval is 1000 divided by the display refresh rate, truncated: 60 Hz gives 16.67
        // and then 16, and 120 Hz gives 8.
        float frameIntervalMsF = 1000 / ((WindowManager) context.getSystemService(Context.WINDOW_SERVICE))
                .getDefaultDisplay().getRefreshRate();
        frameIntervalMs = (int) frameIntervalMsF;
        this.callback = callback;
        requestVsyncStart();
    }

    private void requestVsyncStart() {
        UiObserverUtil.postFrameCallback(0, vsyncStartTask);
    }

    public interface Callback {
        void onLongFrame(long frameCost);

        void onFrameBegin();

        void onFramesSkipped(long frames);
    }
}
