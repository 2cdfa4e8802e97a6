/*
 * Infers when the app moves to the background and back, from memory-trim levels and from page
 * pause and resume callbacks. inBackground belongs to each instance, while state and both
 * timestamps are static and shared by every instance. Each callback rewrites state to 2 when the
 * app has left the foreground, to 1 on the first resume after that, and to 0 otherwise. The
 * queries below therefore reflect only the most recent transition.
 */
package com.prilanor.android.basic.base.application;

import android.app.Application;
import androidx.annotation.NonNull;

import com.prilanor.android.basic.base.ActivityBase;
import com.prilanor.android.basic.base.ActivityCallback;
import com.prilanor.android.basic.lifecyle.LifeComponentCallback;
import com.prilanor.android.system.ProcessKits;
import com.selnelio.tools.AppUtils;
import com.selnelio.tools.log.Logcat;

/**
 * 计算前后台状态
 */
public class CoreBackgroundProxy extends LifeComponentCallback implements ActivityCallback {

    /**
     * Whether this process is currently in the background.
     */
    private boolean inBackground;
    private static long backgroundTime;
    private static long resumeTime;
    private static Logcat logger = Logcat.forClass(CoreBackgroundProxy.class);

    private Application application;

    // 0: none, 1: back to front, 2: front to back
    private static int state = 0;

    public CoreBackgroundProxy(Application application) {
        this.application = application;
    }

    @Override
    public void onTrimMemory(int level) {
        super.onTrimMemory(level);
        // Levels other than UI_HIDDEN, BACKGROUND and COMPLETE leave inBackground as it was. If it
        // is already true, the block below stamps backgroundTime again.
        switch (level) {
            case Application.TRIM_MEMORY_UI_HIDDEN:
            case Application.TRIM_MEMORY_BACKGROUND:
                inBackground = true;
                break;
            case Application.TRIM_MEMORY_COMPLETE:
                inBackground = !AppUtils.isAppForeground(application);
                break;
        }

        if (inBackground) {
            backgroundTime = System.currentTimeMillis();
            state = 2;
            logger.error("CoreBackgroundProxy", "onTrimMemory: TRIM_MEMORY_UI_HIDDEN || TRIM_MEMORY_BACKGROUND");
        } else {
            state = 0;
        }
    }

    @Override
    public void onActivityCreated(@NonNull ActivityBase activity) {

    }

    @Override
    public void onActivityResumed(@NonNull ActivityBase activity) {
        // Only the first resume after a move to the background sets state 1 and stamps resumeTime.
        // Any later resume sets state back to 0.
        if (inBackground) {
            inBackground = false;
            state = 1;
            resumeTime = System.currentTimeMillis();
            logger.error("CoreBackgroundProxy", "onResume: STATE_BACK_TO_FRONT");
        } else {
            state = 0;
        }
    }

    @Override
    public void onActivityPaused(@NonNull ActivityBase activity) {
        // A pause marks the move to the background only if the app was not already there and
        // AppUtils reports it is no longer in the foreground. Any other pause resets state to 0,
        // including one that follows a back-to-front resume.
        if (!inBackground && !AppUtils.isAppForeground(activity)) {
            state = 2;
            backgroundTime = System.currentTimeMillis();
            inBackground = true;
            logger.error("CoreBackgroundProxy", "onStop: STATE_FRONT_TO_BACK");
        } else {
            state = 0;
        }
    }

    @Override
    public void onActivityStopped(@NonNull ActivityBase activity) {

    }

    @Override
    public void onActivityRemoved(@NonNull Class<? extends ActivityBase> removed) {

    }

    /**
     * From front to back.
     */
    public boolean isStoppedInBackground() {
        return inBackground && state == 2;
    }

    /**
     * back to the front.
     */
    public boolean isBackToFront() {
        return state == 1;
    }

    /**
     * back to the front after more than {@code time} ms in the background.
     */
    public boolean isBackToFrontAfter(long time) {
        // Compares the two shared timestamps. With backgroundTime 10000 and resumeTime 75000 the
        // gap is 65000, so isBackToFrontAfter(60000) is true and isBackToFrontAfter(65000) is
        // false.
        return isBackToFront() && (resumeTime - backgroundTime > time);
    }
}
