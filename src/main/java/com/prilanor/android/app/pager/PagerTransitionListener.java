/*
 * A callback for pager transitions in, out and at the end, with a no-op base class and a
 * forwarding wrapper.
 */
package com.prilanor.android.app.pager;

import java.util.Objects;

public interface PagerTransitionListener {
    void onTransitionIn();

    void onTransitionOut();

    void onTransitionEnd();

    /**
     * Routes in and out to onTransition(true) and onTransition(false); all methods do nothing
     * unless overridden.
     */
    class Default implements PagerTransitionListener {
        @Override
        public void onTransitionIn() {
            onTransition(true);
        }

        @Override
        public void onTransitionOut() {
            onTransition(false);
        }

        @Override
        public void onTransitionEnd() {

        }

        protected void onTransition(boolean isIn) {

        }
    }

    /**
     * Forwards every call to the wrapped listener, which must be non-null before any call.
     */
    class Delegate implements PagerTransitionListener {
        private final PagerTransitionListener listener;

        public Delegate(PagerTransitionListener listener) {
            this.listener = listener;
        }

        @Override
        public void onTransitionIn() {
            listener.onTransitionIn();
        }

        @Override
        public void onTransitionOut() {
            listener.onTransitionOut();
        }

        @Override
        public void onTransitionEnd() {
            listener.onTransitionEnd();
        }

        /**
         * A Delegate equals the listener it wraps, as well as any Delegate wrapping an equal
         * listener.
         */
        @Override
        public boolean equals(Object o) {
            if (this == o) return true;
            if (o == null) return false;
            if (this.listener == o) {
                return true;
            }
            if (getClass() != o.getClass()) return false;
            Delegate delegate = (Delegate) o;
            return Objects.equals(listener, delegate.listener);
        }

        /**
         * Uses the wrapped listener's hash, so a Delegate and its listener hash alike; the hash is
         * 0 when the listener is null.
         */
        @Override
        public int hashCode() {
            return listener != null ? listener.hashCode() : 0;
        }
    }
}
