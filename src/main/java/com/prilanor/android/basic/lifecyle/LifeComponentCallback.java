package com.prilanor.android.basic.lifecyle;

import android.content.Context;
import android.content.Intent;
import android.view.KeyEvent;

/**
 * Lifecycle hooks of a component, dispatched by CoreLifecycleManager. Every hook does nothing;
 * onKeyEvent reports the event as not handled.
 */
public class LifeComponentCallback {

    public void onCreate() {
    }

    public void onStart() {
    }

    public void onRestart() {
    }

    public void onResume() {
    }

    public void onPause() {
    }

    public void onStop() {
    }

    public void onFinishing() {
        onComponentFinish();
    }

    public void onDestroy() {
        onComponentDestroy();
    }

    public void onRelease() {
    }

    public void onLowMemory() {
    }

    public void onTrimMemory(int level) {
    }

    public boolean onKeyEvent(int keyCode, KeyEvent event) {
        return false;
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
    }

    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
    }

    public void onAttach(Context context) {
    }

    public void onDestroyView() {
    }

    public void onPostDestroyView() {
    }

    public void onDetach() {
    }

    public void onVisibilityChanged(boolean visible, boolean fromUser) {
    }

    /**
     * The component this callback is registered on is being destroyed (called from onDestroy).
     */
    public void onComponentDestroy() {
    }

    /**
     * The component this callback is registered on is finishing (called from onFinishing).
     */
    public void onComponentFinish() {
    }
}
