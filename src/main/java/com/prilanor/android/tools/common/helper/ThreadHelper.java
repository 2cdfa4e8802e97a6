/*
 * Routes runnables to the main thread through one Handler bound to the main looper, to
 * TaskPoolFactory.submit2, or to a fresh thread started per call.
 */
package com.prilanor.android.tools.common.helper;

import android.os.Handler;
import android.os.Looper;

import androidx.annotation.NonNull;

import com.prilanor.android.concurrent.TaskPoolFactory;

/**
 * <h1>子线程运行的帮助类</h1>
 */
public class ThreadHelper {
    private static Handler mainHandler = new Handler(Looper.getMainLooper());


    public static Handler getMainHandler() {
        return mainHandler;
    }

    public static void post(@NonNull Runnable runnable) {
        // A zero delay still queues the runnable behind pending main-thread messages instead of
        // running it right away.
        postDelayed(runnable, 0);
    }

    public static void postDelayed(@NonNull Runnable runnable, long delayMillis) {
        mainHandler.postDelayed(runnable, delayMillis);
    }

    /**
     * 交给TaskPool中的线程处理
     */
    public static void runOnTaskPool(@NonNull Runnable runnable) {
        TaskPoolFactory.submit2(runnable);
    }

    /**
     * 新开一个Thread来处理
     */
    public static void runOnNewThread(@NonNull Runnable runnable) {
        new Thread(runnable).start();
    }
}
