/*
 * Detects a stalled main thread with a flag that two threads race on in a repeating 3-second
 * cycle. Each cycle, the worker thread sets blocked and calls onBlocked, the main thread is asked
 * to clear the flag at 1.5 s, and the worker checks it at 3 s. If the flag is still set, the main
 * looper never reached the clear task, so onAnr fires before the next cycle starts.
 */
package com.prilanor.android.system.monitor;

import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;

import androidx.annotation.NonNull;

class AnrObserver {
    @NonNull
    private final Callback callback;

    private volatile boolean blocked = false;
    private final Runnable markBlockedTask = this::markBlocked;

    private void markBlocked() {
        blocked = true;
        notifyBlocked();
    }

    private final Runnable clearBlockedTask = this::clearBlocked;

    private void clearBlocked() {
        blocked = false;
    }

    private final Runnable checkTask = this::checkBlocked;

    /**
     * Example: with a cycle scheduled at 0 and the main thread busy from 1000 to 4000, the clear
     * cannot run at 1500, so the check at 3000 still sees true and reports. Each check reschedules
     * the next one, so the cycle keeps running after construction.
     */
    private void checkBlocked() {
        if (blocked) {
            reportAnr();
        }
        scheduleChecks();
    }

    private void reportAnr() {
        // Always reports 3000, the delay of the check, not the length of the stall that was
        // measured.
        callback.onAnr(3000);
    }

    private void notifyBlocked() {
        callback.onBlocked();
    }

    /**
     * 子线程
     */
    private final Handler workerHandler;

    /**
     * 主线程
     */
    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    AnrObserver(@NonNull Callback callback) {
        this.callback = callback;
        HandlerThread thread = new HandlerThread("anr-observer-thread");
        thread.start();
        workerHandler = new Handler(thread.getLooper());
        scheduleChecks();
    }

    /**
     * 防止并发任务重入
     */
    void scheduleChecks() {
        workerHandler.removeCallbacks(markBlockedTask);
        mainHandler.removeCallbacks(clearBlockedTask);
        workerHandler.removeCallbacks(checkTask);

        // 抛入子线程
        workerHandler.post(markBlockedTask);
        // 1.5秒后必须清空阻塞
        mainHandler.postDelayed(clearBlockedTask, 1500);
        // 3秒后判断是否阻塞
        workerHandler.postDelayed(checkTask, 3000);
    }

    interface Callback {
        void onBlocked();

        void onAnr(long blockMillis);
    }
}
