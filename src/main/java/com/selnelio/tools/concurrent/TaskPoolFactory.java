/*
 * Hands out one shared static thread pool, or builds a new pool on each request.
 */
package com.selnelio.tools.concurrent;

import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

public class TaskPoolFactory {
    /**
     * Because the LinkedBlockingQueue is unbounded, extra tasks queue up instead of starting
     * threads, so at most 3 core threads run at once.
     */
    private static final ThreadPoolExecutor pool = new ThreadPoolExecutor(3, 5, 3, TimeUnit.SECONDS, new LinkedBlockingQueue<Runnable>());

    protected TaskPoolFactory() {
    }

    public synchronized static ThreadPoolExecutor getPool() {
        return pool;
    }

    /**
     * 创建一个线程池
     */
    public synchronized static ThreadPoolExecutor createPool(int corePoolSize, int maxConcurrency) {
        // Each call builds a separate pool; ThreadPoolExecutor rejects a maxConcurrency that is
        // not positive or is below corePoolSize with IllegalArgumentException.
        return new ThreadPoolExecutor(corePoolSize, maxConcurrency, 0, TimeUnit.MILLISECONDS, new LinkedBlockingQueue<Runnable>());
    }
}
