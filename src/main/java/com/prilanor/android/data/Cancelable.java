package com.prilanor.android.data;

import androidx.annotation.Nullable;

import java.util.ArrayList;
import java.util.List;

/**
 * Something running that can be stopped.
 */
public interface Cancelable {

    void cancel();

    /**
     * Cancels every step composed into it. A step composed after the flow was cancelled is cancelled
     * at once.
     */
    class Flow implements Cancelable {

        private final List<Cancelable> steps = new ArrayList<>();
        private boolean cancelled;

        public Flow compose(@Nullable Cancelable step) {
            if (null == step) {
                return this;
            }
            boolean cancelNow;
            synchronized (steps) {
                cancelNow = cancelled;
                if (!cancelNow) {
                    steps.add(step);
                }
            }
            if (cancelNow) {
                step.cancel();
            }
            return this;
        }

        public Flow add(@Nullable Cancelable step) {
            return compose(step);
        }

        public boolean isCancelled() {
            synchronized (steps) {
                return cancelled;
            }
        }

        @Override
        public void cancel() {
            List<Cancelable> toCancel;
            synchronized (steps) {
                if (cancelled) {
                    return;
                }
                cancelled = true;
                toCancel = new ArrayList<>(steps);
                steps.clear();
            }
            for (Cancelable step : toCancel) {
                step.cancel();
            }
        }
    }
}
