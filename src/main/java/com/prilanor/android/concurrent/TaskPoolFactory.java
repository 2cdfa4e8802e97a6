package com.prilanor.android.concurrent;

import androidx.annotation.NonNull;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Future;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.SynchronousQueue;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * The framework's name of {@link com.selnelio.tools.concurrent.TaskPoolFactory}: the shared pool
 * (getPool) and named pools.
 */
public final class TaskPoolFactory extends com.selnelio.tools.concurrent.TaskPoolFactory {

    private TaskPoolFactory() {
    }

    @NonNull
    public static ExecutorService getDefaultPool() {
        return getPool();
    }

    public static Future<?> submit(@NonNull Runnable task) {
        return getPool().submit(task);
    }

    public static Future<?> submit2(@NonNull Runnable task) {
        return getPool().submit(task);
    }

    public static void execute(@NonNull Runnable task) {
        getPool().execute(task);
    }

    public static void execute2(@NonNull Runnable task) {
        getPool().execute(task);
    }

    public static void runAsync(@NonNull Runnable task) {
        getPool().execute(task);
    }

    /**
     * Keeps up to maxThreads threads; with no core threads a thread is started for each task that
     * finds none idle, and an idle one ends after a minute.
     */
    @NonNull
    public static ThreadPoolExecutor newPool(@NonNull String name, int coreThreads, int maxThreads) {
        return new ThreadPoolExecutor(coreThreads, maxThreads, 60, TimeUnit.SECONDS,
                new SynchronousQueue<>(), newThreadFactory(name, Thread.NORM_PRIORITY));
    }

    /**
     * At most maxThreads tasks run at once, the others wait in the queue; threads beyond
     * coreThreads end after keepAliveMs without work.
     */
    @NonNull
    public static ThreadPoolExecutor newPoolWithTimeouts(@NonNull String name, int maxThreads, int coreThreads,
                                                         int priority, long keepAliveMs) {
        ThreadPoolExecutor pool = new ThreadPoolExecutor(maxThreads, maxThreads, keepAliveMs, TimeUnit.MILLISECONDS,
                new LinkedBlockingQueue<>(), newThreadFactory(name, priority));
        pool.allowCoreThreadTimeOut(coreThreads < maxThreads);
        return pool;
    }

    private static ThreadFactory newThreadFactory(String name, int priority) {
        AtomicInteger count = new AtomicInteger();
        int threadPriority = Math.max(Thread.MIN_PRIORITY, Math.min(Thread.MAX_PRIORITY, priority));
        return task -> {
            Thread thread = new Thread(task, name + "-" + count.incrementAndGet());
            thread.setPriority(threadPriority);
            return thread;
        };
    }
}
