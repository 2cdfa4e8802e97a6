/*
 * Fans lifecycle events out to registered LifeComponentCallback objects, each stored under an
 * owner key. Each override first runs the inherited handler, except onKeyEvent. It then takes a
 * fresh array snapshot of the callbacks and calls the same method on each one, skipping nulls. The
 * snapshot is taken before the loop, so a callback that adds or removes registrations while being
 * notified does not disturb that pass. onDestroy notifies and then empties the map. onKeyEvent
 * reports whether any callback handled the key.
 */
package com.prilanor.android.basic.lifecyle;

import android.content.Context;
import android.content.Intent;
import androidx.collection.ArrayMap;
import android.view.KeyEvent;

/**
 *  通用组件各生命周期托管器
 *
 */

public class CoreLifecycleManager extends LifeComponentCallback {

    /**
     * Registration contract implemented by SuperLifecyleActivity, which forwards it to
     * addCallback and removeCallback.
     */
    public static interface CommentCallback {
        void addCallback(LifeComponentCallback callback);
        /**
         * Registers under an explicit key, so one owner can later remove its callback with
         * removeCallback.
         */
        void addCallback(Object obj, LifeComponentCallback callback);
        void removeCallback(LifeComponentCallback callback);
    }

    /**
     * Maps each key to at most one callback. ArrayMap does not keep registration order, so the
     * order of notification is not the order of adding.
     */
    private ArrayMap<Object , LifeComponentCallback> callbacks = new ArrayMap<>();


    public static CoreLifecycleManager create() {
        return new CoreLifecycleManager();
    }

    public final void addCallback(Object obj, LifeComponentCallback callback) {
        // A null callback is ignored. Registering again under the same key replaces the earlier
        // callback, while one callback under two keys is notified twice.
        if (callback == null) {
            return;
        }
        callbacks.put(obj, callback);
    }

    public final void removeCallback(Object obj) {
        // Removal is by key, not by callback value; a null or unknown key changes nothing.
        if (obj == null) {
            return;
        }
        callbacks.remove(obj);
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // Loops over the snapshot from getCallbacks, so registrations made during this loop take
        // effect from the next event.
        for (LifeComponentCallback callback : getCallbacks()) {
            // Skips null entries; addCallback already refuses null callbacks.
            if (callback == null) continue;
            callback.onCreate();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        for (LifeComponentCallback callback : getCallbacks()) {
            if (callback == null) continue;
            callback.onDestroy();
        }
        // Cleared only after every callback has received onDestroy, so none of them stays
        // registered after the owner is destroyed.
        callbacks.clear();
    }

    @Override
    public void onFinishing() {
        super.onFinishing();
        for (LifeComponentCallback callback : getCallbacks()) {
            if (callback == null) continue;
            callback.onFinishing();
        }
    }

    @Override
    public void onLowMemory() {
        super.onLowMemory();
        for (LifeComponentCallback callback : getCallbacks()) {
            if (callback == null) continue;
            callback.onLowMemory();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        for (LifeComponentCallback callback : getCallbacks()) {
            if (callback == null) continue;
            callback.onPause();
        }
    }

    @Override
    public void onRelease() {
        super.onRelease();
        for (LifeComponentCallback callback : getCallbacks()) {
            if (callback == null) continue;
            callback.onRelease();
        }
    }

    @Override
    public void onRestart() {
        super.onRestart();
        for (LifeComponentCallback callback : getCallbacks()) {
            if (callback == null) continue;
            callback.onRestart();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        for (LifeComponentCallback callback : getCallbacks()) {
            if (callback == null) continue;
            callback.onResume();
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        for (LifeComponentCallback callback : getCallbacks()) {
            if (callback == null) continue;
            callback.onStart();
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        for (LifeComponentCallback callback : getCallbacks()) {
            if (callback == null) continue;
            callback.onStop();
        }
    }

    @Override
    public boolean onKeyEvent(int keyCode, KeyEvent event) {
        // Starts from false and calls no inherited handler, so with no callbacks the key counts as
        // not handled.
        boolean result = false;
        for (LifeComponentCallback callback : getCallbacks()) {
            if (callback == null) continue;
            // The non-short-circuit OR lets every callback see the key even after one returns
            // true. Example: results false, true, false give true.
            result |= callback.onKeyEvent(keyCode, event);
        }
        return result;
    }

    @Override
    public void onTrimMemory(int level) {
        super.onTrimMemory(level);
        for (LifeComponentCallback callback : getCallbacks()) {
            if (callback == null) continue;
            callback.onTrimMemory(level);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        for (LifeComponentCallback callback : getCallbacks()) {
            if (callback == null) continue;
            callback.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        for (LifeComponentCallback callback : getCallbacks()) {
            if (callback == null) continue;
            callback.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        for (LifeComponentCallback callback : getCallbacks()) {
            if (callback == null) continue;
            callback.onAttach(context);
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        for (LifeComponentCallback callback : getCallbacks()) {
            if (callback == null) continue;
            callback.onDestroyView();
        }
    }

    @Override
    public void onPostDestroyView() {
        super.onPostDestroyView();
        for (LifeComponentCallback callback : getCallbacks()) {
            if (callback == null) continue;
            callback.onPostDestroyView();
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        for (LifeComponentCallback callback : getCallbacks()) {
            if (callback == null) continue;
            callback.onDetach();
        }
    }

    public LifeComponentCallback[] getCallbacks() {
        // Copies the values into a new array sized to the map; an empty map gives a zero-length
        // array, so the dispatch loops do nothing.
        LifeComponentCallback[] array = new LifeComponentCallback[callbacks.values().size()];
        callbacks.values().toArray(array);
        return array;
    }
}
