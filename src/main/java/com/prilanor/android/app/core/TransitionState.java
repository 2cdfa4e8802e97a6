/*
 * Wraps shared-element callbacks, of both the androidx and the framework type, in delegates that
 * forward every call unchanged. Both delegates are inner classes writing one shared flag, set when
 * onSharedElementStart reaches any wrapper made by this instance. isSharedElementStarted lets
 * callers ask whether a shared-element transition has begun.
 */
package com.prilanor.android.app.core;

import android.content.Context;
import android.graphics.Matrix;
import android.graphics.RectF;
import android.os.Build;
import android.os.Parcelable;
import android.view.View;

import androidx.annotation.RequiresApi;
import androidx.core.app.SharedElementCallback;

import java.util.List;
import java.util.Map;

class TransitionState {

    /**
     * Set by either delegate's onSharedElementStart and never cleared, so one instance answers for
     * every callback it has wrapped.
     */
    private boolean sharedElementStarted;

    /**
     * The callback must be non-null; each method of the wrapper calls it and would throw
     * NullPointerException otherwise.
     */
    SharedElementCallback wrapSharedCallback(SharedElementCallback callback) {
        return new AndroidxSharedTransitionDelegate(callback);
    }

    /**
     * Same wrapping for the framework callback type, which exists from Lollipop on; the argument
     * must likewise be non-null.
     */
    @RequiresApi(android.os.Build.VERSION_CODES.LOLLIPOP)
    android.app.SharedElementCallback wrapFrameworkCallback(android.app.SharedElementCallback callback) {
        return new SharedTransitionDelegate(callback);
    }

    /**
     * True once any wrapper from this instance has seen onSharedElementStart.
     */
    boolean isSharedElementStarted() {
        return sharedElementStarted;
    }

    /**
     * Inner rather than static so it can set the outer flag; every other method passes arguments
     * and return values straight through.
     */
    private class AndroidxSharedTransitionDelegate extends SharedElementCallback {
        private final SharedElementCallback callback;

        public AndroidxSharedTransitionDelegate(SharedElementCallback callback) {
            this.callback = callback;
        }

        @Override
        public Parcelable onCaptureSharedElementSnapshot(View view, Matrix matrix, RectF relativeBounds) {
            // Snapshot capture and snapshot view creation both go to the wrapped callback, so its
            // snapshot format is kept.
            return callback.onCaptureSharedElementSnapshot(view, matrix, relativeBounds);

        }

        @Override
        public View onCreateSnapshotView(Context context, Parcelable snapshot) {
            return callback.onCreateSnapshotView(context, snapshot);

        }

        @Override
        public void onMapSharedElements(List<String> names, Map<String, View> sharedElements) {
            callback.onMapSharedElements(names, sharedElements);
        }

        @Override
        public void onRejectSharedElements(List<View> rejectedSharedElements) {
            callback.onRejectSharedElements(rejectedSharedElements);
        }

        @Override
        public void onSharedElementEnd(List<String> names,
                                       List<View> sharedElements,
                                       List<View> sharedElementSnapshots) {
            callback.onSharedElementEnd(names, sharedElements, sharedElementSnapshots);
        }

        @Override
        public void onSharedElementStart(List<String> names,
                                         List<View> sharedElements,
                                         List<View> sharedElementSnapshots) {
            // The flag is set before forwarding, so it is already true even if the wrapped
            // callback throws.
            sharedElementStarted = true;
            callback.onSharedElementStart(names, sharedElements, sharedElementSnapshots);
        }

        /**
         * The listener is passed on untouched, so the wrapped callback stays responsible for
         * calling it.
         */
        @RequiresApi(Build.VERSION_CODES.M)
        @Override
        public void onSharedElementsArrived(List<String> sharedElementNames,
                                            List<View> sharedElements,
                                            OnSharedElementsReadyListener listener) {
            callback.onSharedElementsArrived(sharedElementNames, sharedElements, listener);

        }
    }

    /**
     * Mirror of the androidx delegate for the framework callback type, writing the same outer
     * flag.
     */
    @RequiresApi(android.os.Build.VERSION_CODES.LOLLIPOP)
    private class SharedTransitionDelegate extends android.app.SharedElementCallback {

        private final android.app.SharedElementCallback callback;

        public SharedTransitionDelegate(android.app.SharedElementCallback callback) {
            this.callback = callback;
        }

        @Override
        public Parcelable onCaptureSharedElementSnapshot(View view, Matrix matrix, RectF relativeBounds) {
            return callback.onCaptureSharedElementSnapshot(view, matrix, relativeBounds);

        }

        @Override
        public View onCreateSnapshotView(Context context, Parcelable snapshot) {
            return callback.onCreateSnapshotView(context, snapshot);

        }

        @Override
        public void onMapSharedElements(List<String> names, Map<String, View> sharedElements) {
            callback.onMapSharedElements(names, sharedElements);
        }

        @Override
        public void onRejectSharedElements(List<View> rejectedSharedElements) {
            callback.onRejectSharedElements(rejectedSharedElements);
        }

        @Override
        public void onSharedElementEnd(List<String> names,
                                       List<View> sharedElements,
                                       List<View> sharedElementSnapshots) {
            callback.onSharedElementEnd(names, sharedElements, sharedElementSnapshots);
        }

        @Override
        public void onSharedElementStart(List<String> names,
                                         List<View> sharedElements,
                                         List<View> sharedElementSnapshots) {
            // Writes the same shared flag as the androidx delegate, so the two wrapper kinds are
            // not told apart.
            sharedElementStarted = true;
            callback.onSharedElementStart(names, sharedElements, sharedElementSnapshots);
        }

        /**
         * The framework calls this only from Marshmallow on, as the annotation states.
         */
        @RequiresApi(Build.VERSION_CODES.M)
        @Override
        public void onSharedElementsArrived(List<String> sharedElementNames,
                                            List<View> sharedElements,
                                            OnSharedElementsReadyListener listener) {
            callback.onSharedElementsArrived(sharedElementNames, sharedElements, listener);

        }
    }

}
