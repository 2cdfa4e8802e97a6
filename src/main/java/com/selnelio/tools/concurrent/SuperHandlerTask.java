/*
 * A HandlerThread subclass that only passes a thread name, and optionally a priority, to the
 * HandlerThread constructors.
 */
package com.selnelio.tools.concurrent;

import android.os.HandlerThread;

/**
 * 超级Handler任务包装类
 */
public class SuperHandlerTask extends HandlerThread {

    public SuperHandlerTask(String threadName) {
        super(threadName);
    }

    public SuperHandlerTask(String threadName, int priority) {
        super(threadName, priority);
    }
}
