/*
 * Adds a ComponentCallback slot to Future and supplies completion types that, when watching
 * another ComponentFuture, give it a delegating callback. That delegate forwards to the callback
 * of the completion's own future, re-reading it before onStart2 and onRestoreState so a later
 * setCallback on that future still takes effect.
 */
package com.prilanor.android.app.core;

import android.os.Bundle;

import androidx.annotation.Nullable;

import com.prilanor.android.data.Future;

import java.io.Serializable;

public class ComponentFuture<T extends Serializable> extends Future<T> {

    private ComponentCallback callback;

    protected void setCallback(ComponentCallback callback) {
        this.callback = callback;
    }

    protected ComponentCallback getCallback() {
        return callback;
    }

    public static class ComponentComplete<R extends Serializable> extends _Complete<R, ComponentFuture<R>> {

    }

    public static abstract class _Complete<R extends Serializable, F extends ComponentFuture<R>> extends VComplete<R, F> {

        protected _Complete() {

        }

        @Override
        public Future<R> watch(Future<R> future) {
            if (future instanceof ComponentFuture) {
                // Before forwarding, re-point the delegate at the callback of this completion's own future
                ((ComponentFuture)future).setCallback(new ComponentCallback.Delegate(((ComponentFuture)future()).getCallback()) {
                    @Override
                    public void onStart2() {
                        // The watched future keeps this delegate, so reading the owner's callback
                        // here, not at watch time, picks up any replacement made after watch.
                        replaceDelegate(((ComponentFuture)_Complete.this.future()).getCallback());
                        super.onStart2();
                    }

                    @Override
                    public void onRestoreState(@Nullable Bundle savedInstanceState) {
                        replaceDelegate(((ComponentFuture)_Complete.this.future()).getCallback());
                        super.onRestoreState(savedInstanceState);
                    }
                });
            }
            // Watched futures of other Future types get no callback.
            return super.watch(future);
        }
    }
}
