/*
 * Holds the static sampler and client callback shared by the monitor classes. Each register method
 * adds a MainObserver callback that fires once, on the sampler's thread, with the frames pending
 * at dispatch. That callback forwards them to the matching client method along with the count it
 * was given.
 */
package com.prilanor.android.system.monitor;

import androidx.annotation.NonNull;

public class UiObserver {

    private static Callback callback;
    static MainObserver mainObserver;

    public interface Callback {

        void onStack(@NonNull String[] stackTrace);

        void onAnr(long frames, @NonNull String[] stateStack);

        void onJank(long frames, @NonNull String[] stateStack);
    }

    /**
     * Because this is one shared instance, several long frames before a dispatch produce a single
     * onStack call.
     */
    private static final MainObserver.Callback mainCallback = new MainObserver.Callback() {
        @Override
        public void onStackReport(@NonNull String[] stack) {
            callback.onStack(stack);
        }
    };

    static void registerAnrListener(long frames) {
        mainObserver.addCallback(stack -> notifyAnr(frames, stack));
    }

    static void registerStackListener() {
        mainObserver.addCallback(mainCallback);
    }

    static void registerJankListener(long frames) {
        mainObserver.addCallback(stack -> notifyJank(frames, stack));
    }

    private static void notifyAnr(long frames, String[] stack) {
        callback.onAnr(frames, stack);
    }

    private static void notifyJank(long frames, String[] stack) {
        callback.onJank(frames, stack);
    }
}
