/*
 * Receives the events that LifecycleActivity and LifecycleFragment forward; each default only logs
 * the event, and subclasses override the ones they need.
 */
package com.prilanor.android.app.lifecycle;

import android.content.Intent;

import androidx.annotation.CallSuper;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.prilanor.android.logcat.Logcat;

import java.util.Arrays;

public class LifecycleCallback {
    private Logcat logger = Logcat.forObject(this);

    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        logger.debug("onActivityResult--->" + requestCode + ", " + resultCode);
    }

    /**
     * CallSuper asks overrides to keep calling this base method; the fragment variant below
     * carries the same mark.
     */
    @CallSuper
    protected void onActivityCreated(LifecycleActivity activity) {
        logger.debug("onCreate LifecycleActivity");
    }

    @CallSuper
    protected void onFragmentCreated(LifecycleFragment fragment) {
        logger.debug("onCreate LifecycleFragment");
    }

    protected void onDestroy() {
        logger.debug("onDestroy");
    }


    /**
     * Logs the request code and permission names, not the grant results.
     */
    protected void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        logger.debug("onRequestPermissionsResult--->" + requestCode + ", " + Arrays.toString(permissions));
    }

    protected void onResume() {
        logger.debug("onResume");
    }
}
