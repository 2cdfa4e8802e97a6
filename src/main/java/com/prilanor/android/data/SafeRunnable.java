package com.prilanor.android.data;

import androidx.annotation.NonNull;

/**
 * Runs a task and hands any exception it throws to onException instead of letting it escape.
 */
public abstract class SafeRunnable implements Runnable {

    private final Runnable task;

    public SafeRunnable(@NonNull Runnable task) {
        this.task = task;
    }

    @Override
    public final void run() {
        try {
            task.run();
        } catch (Exception e) {
            onException(e);
        }
    }

    protected abstract void onException(Exception e);
}
