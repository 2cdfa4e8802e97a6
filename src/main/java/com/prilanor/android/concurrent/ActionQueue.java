package com.prilanor.android.concurrent;

import android.os.Handler;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

/**
 * Actions kept until drain runs them, in the order they were added. With a handler they are
 * posted to it; without one they run on the thread that drains. While paused, drain keeps them;
 * resume drains.
 */
public class ActionQueue {

    private final LinkedList<Runnable> actions = new LinkedList<>();
    @Nullable
    private final Handler handler;
    private boolean paused;

    /**
     * A queue whose actions run on the draining thread.
     */
    public ActionQueue(boolean runOnDrainingThread) {
        this.handler = null;
    }

    public ActionQueue(@Nullable Handler handler) {
        this.handler = handler;
    }

    public void add(@NonNull Runnable action) {
        synchronized (actions) {
            actions.add(action);
        }
    }

    public boolean remove(@Nullable Runnable action) {
        synchronized (actions) {
            return actions.remove(action);
        }
    }

    public boolean isEmpty() {
        synchronized (actions) {
            return actions.isEmpty();
        }
    }

    public void clear() {
        synchronized (actions) {
            actions.clear();
        }
    }

    public void pause() {
        synchronized (actions) {
            paused = true;
        }
    }

    public void resume() {
        synchronized (actions) {
            paused = false;
        }
        drain();
    }

    public void drain() {
        List<Runnable> toRun;
        synchronized (actions) {
            if (paused || actions.isEmpty()) {
                return;
            }
            toRun = new ArrayList<>(actions);
            actions.clear();
        }
        for (Runnable action : toRun) {
            if (null != handler) {
                handler.post(action);
            } else {
                action.run();
            }
        }
    }
}
