/*
 * Forwards this activity's create, resume, destroy, activity-result and permission-result events
 * to a LifecycleCallback taken from a static slot in onCreate. Results are passed on only when
 * their request code equals the last code given to startActivityForResult, or else the
 * clock-derived starting value. onDestroy clears both the instance callback and the static slot.
 */
package com.prilanor.android.app.lifecycle;

import android.content.Intent;
import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentActivity;

import com.prilanor.android.logcat.Logcat;

public final class LifecycleActivity extends FragmentActivity {
    /**
     * Read once per instance in onCreate and cleared in onDestroy, so an activity created after
     * that sees null unless the slot is filled again.
     */
    private static LifecycleCallback pendingCallback;
    private LifecycleCallback callback;
    private Logcat logger = Logcat.forObject(this);
    /**
     * Starts at the current time in milliseconds mod 1000, a value in 0..999 (5123 gives 123), and
     * each startActivityForResult overwrites it.
     */
    private int requestCode = (int) (System.currentTimeMillis() % 1000);

    @Override
    public final void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if(requestCode == this.requestCode && callback != null) {
            callback.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        callback = pendingCallback;
        if(callback != null) callback.onActivityCreated(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if(callback != null) callback.onDestroy();
        callback = null;
        pendingCallback = null;
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if(requestCode == this.requestCode && callback != null) {
            callback.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        if(callback != null) callback.onResume();
    }

    @Override
    public void startActivityForResult(Intent intent, int requestCode, @Nullable Bundle options) {
        super.startActivityForResult(intent, requestCode, options);
        // Stored after the super call, so the result of this start is matched against this code.
        this.requestCode = requestCode;
        logger.debug("startActivityForResult--->" + requestCode);
    }
}
