/*
 * Forwards this fragment's create, resume, destroy and activity-result events to the callback
 * given through setCallback. An activity result is passed on only when its request code matches
 * the last code this fragment started with, or else the clock-derived starting value.
 */
package com.prilanor.android.app.lifecycle;

import android.content.Intent;
import android.os.Bundle;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

public final class LifecycleFragment extends Fragment {
    private LifecycleCallback callback;
    /**
     * Current time in milliseconds mod 1000, so 0..999 (4123 gives 123), until
     * startActivityForResult replaces it.
     */
    private int requestCode = (int) (System.currentTimeMillis() % 1000);

    /**
     * Set before the fragment is added, so that its onCreate already reaches the callback.
     */
    public void setCallback(@Nullable LifecycleCallback callback) {
        this.callback = callback;
    }

    @Override
    public final void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if(requestCode == this.requestCode && callback != null) {
            callback.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if(callback != null) callback.onFragmentCreated(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Unlike LifecycleActivity, the callback is kept after onDestroy.
        if(callback != null) callback.onDestroy();
    }

    @Override
    public void onResume() {
        super.onResume();
        if(callback != null) callback.onResume();
    }

    @Override
    public void startActivityForResult(Intent intent, int requestCode, @Nullable Bundle options) {
        super.startActivityForResult(intent, requestCode, options);
        // Saved after the super call, so a later result for this start passes the check in
        // onActivityResult.
        this.requestCode = requestCode;
    }
}
