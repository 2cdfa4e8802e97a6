/*
 * Holds back runnables until the manager is switched to running: while paused, post queues them in
 * arrival order, and setRunningAndDrain(true) releases the queue. Released tasks go to the main
 * thread or run inline on the draining thread depending on postToMainThread, while
 * TriggerDelayRunable items are always posted to the main thread after their delay.
 */
package com.prilanor.android.tools.common.helper;

import androidx.annotation.NonNull;

import java.util.Queue;
import java.util.concurrent.ConcurrentLinkedQueue;

/**
 * <h3>任务触发管理器</h3>
 * 这里可以暂停某些task的调用，直到setRunningAndDrain(true)时才触发执行
 */
@Deprecated
public class TaskTriggerManager {
    private volatile boolean running;
    private Queue<Runnable> pendingTasks = new ConcurrentLinkedQueue<>();
    private volatile boolean postToMainThread;

    private TaskTriggerManager(boolean postToMainThread) {
        this.postToMainThread = postToMainThread;
    }

    public static TaskTriggerManager create() {
        return new TaskTriggerManager(true);
    }

    public static TaskTriggerManager create(boolean postToMainThread) {
        return new TaskTriggerManager(postToMainThread);
    }

    private void drainPendingTasks() {
        if (CheckNullHelper.isCollectionEmpty(pendingTasks)) {
            return;
        }
        while (true) {
            // poll returns null once the queue is empty, which ends the loop.
            Runnable runnable = pendingTasks.poll();
            if (runnable == null) {
                break;
            }
            if (runnable instanceof TriggerDelayRunable) {
                runDelayed((TriggerDelayRunable) runnable);
                continue;
            }

            if (postToMainThread) {
                ThreadHelper.post(runnable);
            } else {
                runnable.run();
            }
        }
    }

    private void runDelayed(@NonNull TriggerDelayRunable runable) {
        runable.run();
    }

    public void clearPending() {
        if (pendingTasks != null) {
            pendingTasks.clear();
        }
    }

    public boolean isRunning() {
        return running;
    }

    public synchronized TaskTriggerManager post(Runnable runnable) {
        if (runnable != null) {
            if (running) {
                // While running, tasks run inline on the calling thread even when postToMainThread
                // is true; only drained tasks follow that flag.
                runnable.run();
            } else {
                pendingTasks.add(runnable);
            }
        }
        return this;
    }

    public void setPostToMainThread(boolean postToMainThread) {
        this.postToMainThread = postToMainThread;
    }

    /**
     * Does not drain: tasks queued while paused stay queued until setRunningAndDrain(true) or
     * clearPending.
     */
    public synchronized void setRunning(boolean running) {
        this.running = running;
    }

    /**
     * Synchronized with post, so no task can be queued between the flag change and the drain;
     * drained inline tasks run while this lock is held.
     */
    public synchronized TaskTriggerManager setRunningAndDrain(boolean running) {
        setRunning(running);
        if (running) {
            drainPendingTasks();
        }
        return this;
    }

    public static class TriggerDelayRunable implements Runnable {

        public Runnable task;

        private long delayMillis;

        public TriggerDelayRunable(@NonNull Runnable task, long delayMillis) {
            this.task = task;
            this.delayMillis = delayMillis;
        }

        @Override
        public void run() {
            ThreadHelper.postDelayed(task, delayMillis);
        }
    }
}
