/*
 * Ties stall detection to sampling: each cycle start schedules a main-thread sample, and a
 * detected stall queues a one-shot frame report.
 */
package com.prilanor.android.system.monitor;

class MainAnrCallback implements AnrObserver.Callback {
    @Override
    public void onBlocked() {
        UiObserver.mainObserver.scheduleReset();
    }

    @Override
    public void onAnr(long blockMillis) {
        UiObserver.registerAnrListener(blockMillis);
    }
}
