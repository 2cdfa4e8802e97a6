package com.prilanor.android.concurrent;

import android.os.Handler;
import android.os.Looper;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

/**
 * Posts actions to one handler and keeps track of the ones not run yet, so they can be removed
 * or cleared together. enqueueLimited drops an action when as many of its kind (same class) are
 * already waiting as the limit allows.
 */
public class ActionComposer {

    private final Handler handler;
    private final Set<Runnable> pending = new HashSet<>();
    private final Map<Runnable, Runnable> wrappers = new HashMap<>();
    private final Map<Class<?>, Integer> limitedCounts = new HashMap<>();

    public ActionComposer(@Nullable Handler handler) {
        // Without a handler the actions run on the main thread.
        this.handler = null != handler ? handler : new Handler(Looper.getMainLooper());
    }

    public void enqueue(@NonNull Runnable action) {
        post(action, 0);
    }

    public boolean enqueueLimited(@NonNull Runnable action, int limit) {
        Class<?> kind = action.getClass();
        synchronized (this) {
            Integer count = limitedCounts.get(kind);
            if (null != count && count >= limit) {
                return false;
            }
            limitedCounts.put(kind, null == count ? 1 : count + 1);
        }
        post(new Runnable() {
            @Override
            public void run() {
                synchronized (ActionComposer.this) {
                    Integer count = limitedCounts.get(kind);
                    if (null != count) {
                        if (count <= 1) {
                            limitedCounts.remove(kind);
                        } else {
                            limitedCounts.put(kind, count - 1);
                        }
                    }
                }
                action.run();
            }
        }, 0);
        return true;
    }

    public void post(@NonNull Runnable action, long delayMs) {
        Runnable wrapper = new Runnable() {
            @Override
            public void run() {
                synchronized (ActionComposer.this) {
                    if (!pending.remove(this)) {
                        return;
                    }
                    if (wrappers.get(action) == this) {
                        wrappers.remove(action);
                    }
                }
                action.run();
            }
        };
        synchronized (this) {
            pending.add(wrapper);
            wrappers.put(action, wrapper);
        }
        if (delayMs > 0) {
            handler.postDelayed(wrapper, delayMs);
        } else {
            handler.post(wrapper);
        }
    }

    public void remove(@Nullable Runnable action) {
        Runnable wrapper;
        synchronized (this) {
            wrapper = wrappers.remove(action);
            if (null != wrapper) {
                pending.remove(wrapper);
            }
        }
        if (null != wrapper) {
            handler.removeCallbacks(wrapper);
        }
    }

    public void clear() {
        Set<Runnable> toRemove;
        synchronized (this) {
            toRemove = new HashSet<>(pending);
            pending.clear();
            wrappers.clear();
            limitedCounts.clear();
        }
        for (Runnable wrapper : toRemove) {
            handler.removeCallbacks(wrapper);
        }
    }
}
