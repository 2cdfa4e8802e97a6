/*
 * Hosts a LifecycleCallback in an otherwise empty activity. onCreate adopts the callback held in
 * the static pendingCallback, then forwards resume, destroy and activity results to it. onDestroy
 * clears both the instance and the static reference, so a later instance starts without a
 * callback.
 */
package third.common;

import android.content.Intent;
import android.os.Bundle;

import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentActivity;

import com.prilanor.android.logcat.Logcat;

public final class LifecycleActivity extends FragmentActivity {

    private static LifecycleCallback pendingCallback;
    /**
     * Starts as the current time in milliseconds modulo 1000 (0 to 999) and is replaced by the
     * code of each startActivityForResult call, so only the latest request's result reaches the
     * callback; e.g. after starting with code 42, a result for 17 is ignored.
     */
    private int requestCode = (int) (System.currentTimeMillis() % 1000);
    private Logcat logger = Logcat.forObject(this);
    private LifecycleCallback callback;

    @Override
    public final void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == this.requestCode && null != callback){
            callback.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        callback = pendingCallback;
        if (callback != null)
            callback.onCreateActivity(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (callback != null)
            callback.onDestroy();
        callback = null;
        pendingCallback = null;
    }

    @Override
    public void onResume() {
        super.onResume();
        if (callback != null)
            callback.onResume();
    }

    @Override
    public void startActivityForResult(Intent intent, int requestCode, @Nullable Bundle options) {
        super.startActivityForResult(intent, requestCode, options);
        this.requestCode = requestCode;
        logger.debug("startActivityForResult--->" + requestCode);
    }
}
