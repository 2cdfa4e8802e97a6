package com.prilanor.android.app.core;

import androidx.annotation.IntRange;
import androidx.annotation.NonNull;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * Queues of actions waiting for a component class: one queue per lifecycle point (create,
 * destroy, resume, pause). A dispatch runs every queued action whose class the component is an
 * instance of; each action runs as many times as its count, then leaves its queue.
 */
final class ActionManager {

    private static final class Entry {
        final Class<? extends ViewComponent> clazz;
        final Action action;
        int remaining;

        Entry(Class<? extends ViewComponent> clazz, Action action, int remaining) {
            this.clazz = clazz;
            this.action = action;
            this.remaining = Math.max(1, remaining);
        }
    }

    private final List<Entry> createActions = new ArrayList<>();
    private final List<Entry> destroyActions = new ArrayList<>();
    private final List<Entry> resumeActions = new ArrayList<>();
    private final List<Entry> pauseActions = new ArrayList<>();

    <Component extends ViewComponent> void addCreateAction(@NonNull Class<? extends ViewComponent> clazz,
                                                           @NonNull Action<Component> action, @IntRange(from = 1) int count) {
        add(createActions, clazz, action, count);
    }

    <Component extends ViewComponent> void addDestroyAction(@NonNull Class<? extends ViewComponent> clazz,
                                                            @NonNull Action<Component> action, @IntRange(from = 1) int count) {
        add(destroyActions, clazz, action, count);
    }

    <Component extends ViewComponent> void addResumeAction(@NonNull Class<? extends ViewComponent> clazz,
                                                           @NonNull Action<Component> action, @IntRange(from = 1) int count) {
        add(resumeActions, clazz, action, count);
    }

    <Component extends ViewComponent> void addPauseAction(@NonNull Class<? extends ViewComponent> clazz,
                                                          @NonNull Action<Component> action, @IntRange(from = 1) int count) {
        add(pauseActions, clazz, action, count);
    }

    void dispatchCreate(@NonNull ViewComponent component) {
        dispatch(createActions, component);
    }

    void dispatchDestroy(@NonNull ViewComponent component) {
        dispatch(destroyActions, component);
    }

    void dispatchResume(@NonNull ViewComponent component) {
        dispatch(resumeActions, component);
    }

    void dispatchPause(@NonNull ViewComponent component) {
        dispatch(pauseActions, component);
    }

    synchronized void clearAll() {
        createActions.clear();
        destroyActions.clear();
        resumeActions.clear();
        pauseActions.clear();
    }

    private synchronized void add(List<Entry> queue, Class<? extends ViewComponent> clazz, Action action, int count) {
        queue.add(new Entry(clazz, action, count));
    }

    @SuppressWarnings("unchecked")
    private void dispatch(List<Entry> queue, ViewComponent component) {
        // Matching entries are counted down and collected under the lock; the actions run outside
        // it, so an action may queue new actions.
        List<Action> ready = new ArrayList<>();
        synchronized (this) {
            Iterator<Entry> iterator = queue.iterator();
            while (iterator.hasNext()) {
                Entry entry = iterator.next();
                if (entry.clazz.isInstance(component)) {
                    ready.add(entry.action);
                    if (--entry.remaining <= 0) {
                        iterator.remove();
                    }
                }
            }
        }
        for (Action action : ready) {
            action.run(component);
        }
    }
}
