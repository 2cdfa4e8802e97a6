package com.prilanor.android.concurrent;

import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.SystemClock;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.util.concurrent.Callable;

/**
 * Handler threads: start, post to, and stop.
 */
public final class ThreadKits {

    private ThreadKits() {
    }

    @NonNull
    public static Looper newLooper(@NonNull String name) {
        HandlerThread thread = new HandlerThread(name);
        thread.start();
        return thread.getLooper();
    }

    @NonNull
    public static Handler newHandler(@NonNull String name) {
        return new Handler(newLooper(name));
    }

    /**
     * Stops the looper after the messages already due have run.
     */
    public static void quitLooper(@Nullable Looper looper) {
        if (null != looper && looper != Looper.getMainLooper()) {
            looper.quitSafely();
        }
    }

    public static void quit(@Nullable Handler handler) {
        if (null != handler) {
            quitLooper(handler.getLooper());
        }
    }

    /**
     * Runs the task once on a new handler thread, which then ends.
     */
    public static void runInHandlerThread(@NonNull String name, @NonNull Runnable task) {
        Handler handler = newHandler(name);
        handler.post(() -> {
            try {
                task.run();
            } finally {
                quit(handler);
            }
        });
    }

    /**
     * Blocks the calling thread until the condition holds (checked every 50 ms), then runs the task.
     */
    public static void runWhen(@NonNull Runnable task, @NonNull Callable<Boolean> condition) {
        while (true) {
            try {
                if (Boolean.TRUE.equals(condition.call())) {
                    break;
                }
            } catch (Exception e) {
                break;
            }
            SystemClock.sleep(50);
        }
        task.run();
    }
}
