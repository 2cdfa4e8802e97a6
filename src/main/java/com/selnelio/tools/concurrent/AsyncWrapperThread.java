/*
 * Runs posted Runnables one at a time on a single looper thread with foreground priority. The
 * thread starts as soon as it is constructed, so tasks can be posted right away, and shutdown
 * stops the looper.
 */
package com.selnelio.tools.concurrent;

import android.os.Build;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Process;

import androidx.annotation.NonNull;

/**
 * 单任务线程包装类, 线程执行同步队列中的任务
 */
public final class AsyncWrapperThread extends HandlerThread {
    private Handler handler;

    public AsyncWrapperThread(String name) {
        super(name, Process.THREAD_PRIORITY_FOREGROUND);
        start();
    }

    @Override
    protected void onLooperPrepared() {
        super.onLooperPrepared();
        // The handler can also be created here by an early postDelayed call, so this creates it
        // only when it does not exist yet.
        if (handler == null) handler = new Handler(getLooper());
    }

    public synchronized void shutdown() {
        if (isAlive()) {
            interrupt();

            // From API 18, quitSafely lets messages that are already due run before the looper
            // stops. Older releases offer only quit, which drops every pending message.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR2) {
                quitSafely();
            } else {
                quit();
            }
        }
    }

    public void post(@NonNull Runnable task) {
        postDelayed(task, 0L);
    }

    public void postDelayed(@NonNull Runnable task, long times) {
        if (handler == null) {
            // getLooper waits until the started thread has prepared its looper, so a post made
            // right after construction still gets a valid looper.
            handler = new Handler(getLooper());
        }
        handler.postDelayed(task, times);
    }
}
