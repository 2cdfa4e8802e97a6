/*
 * Base callback for LifecycleActivity and LifecycleFragment whose hooks only log by default. The
 * create hooks record the activity or fragment that delivered them. unbind uses those references
 * to finish the activity and remove the fragment, then clears them so a repeated unbind does
 * nothing; subclasses overriding the create hooks must call super for unbind to reach them.
 */
package third.common;

import android.app.Activity;
import android.content.Intent;

import androidx.annotation.CallSuper;

import com.prilanor.android.logcat.Logcat;

public class LifecycleCallback {
    private Logcat logger = Logcat.forObject(this);
    private LifecycleFragment fragment;
    private LifecycleActivity activity;

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        logger.debug("onActivityResult--->" + requestCode + ", " + resultCode);
    }

    @CallSuper
    public void onCreateActivity(LifecycleActivity activity) {
        this.activity = activity;
        logger.debug("onCreate LifecycleActivity");
    }

    @CallSuper
    public void onCreateFragment(LifecycleFragment fragment) {
        logger.debug("onCreate LifecycleFragment");
        this.fragment = fragment;
    }

    public void onDestroy() {
        logger.debug("onDestroy");
    }

    public void onResume() {
        logger.debug("onResume");
    }

    protected final void unbind() {
        logger.debug("unbind");
        Activity activity = this.activity;
        if (null != activity) {
            activity.finish();
            this.activity = null;
        }
        if (null != fragment) {
            fragment.removeFragment();
            fragment = null;
        }
    }
}
