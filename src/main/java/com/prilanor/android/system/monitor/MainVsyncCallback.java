/*
 * Routes frame events to the sampler. A long frame requests a raw stack report and a run of
 * skipped frames requests a jank report. Each frame start clears the collected frames and restarts
 * the sample timer.
 */
package com.prilanor.android.system.monitor;

class MainVsyncCallback implements VsyncObserver.Callback {

    @Override
    public void onLongFrame(long durationMs) {
        UiObserver.registerStackListener();
    }

    @Override
    public void onFrameBegin() {
        // flush
        UiObserver.mainObserver.flushReports();
        UiObserver.mainObserver.scheduleReset();
    }

    @Override
    public void onFramesSkipped(long skippedFrames) {
        UiObserver.registerJankListener(skippedFrames);
    }
}
