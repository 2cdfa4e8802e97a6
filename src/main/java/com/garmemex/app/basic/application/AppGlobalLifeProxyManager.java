/*
 * Forwards activity lifecycle callbacks to analytics and to a CoreBackgroundProxy, then reads the
 * proxy's foreground and background state to post start events and open an ad screen. Each
 * callback reports to AnalysisProxyUtils and the proxy before it reads the proxy's state, so that
 * state already includes the current transition.
 */
package com.garmemex.app.basic.application;

import android.support.annotation.NonNull;

import com.prilanor.android.basic.base.ActivityBase;
import com.prilanor.android.basic.base.ActivityCallback;
import com.prilanor.android.basic.base.ApplicationBase;
import com.prilanor.android.basic.base.application.CoreBackgroundProxy;
import com.prilanor.android.basic.lifecyle.SuperLifecycleApplication;
import com.garmemex.app.core.umeng.AnalysisProxyUtils;
import com.garmemex.app.module.mainframe.ui.MainFrameActivity;
import com.garmemex.app.module.media.core.ui.MediaCoreActivity;
import com.garmemex.app.module.splash.ui.ShowADActivity;

public class AppGlobalLifeProxyManager implements ActivityCallback {
    /**
     * Tracks background and foreground transitions, and every callback here delegates to it.
     */
    private CoreBackgroundProxy backgroundProxy;

    public AppGlobalLifeProxyManager(ApplicationBase application, CoreBackgroundProxy backgroundProxy) {
        this.backgroundProxy = backgroundProxy;
    }

    @Override
    public void onActivityRemoved(@NonNull Class<? extends ActivityBase> activityClass) {
        backgroundProxy.onActivityRemoved(activityClass);
    }

    @Override
    public void onActivityResumed(@NonNull ActivityBase activity) {
        AnalysisProxyUtils.onActivityResumed(activity);
        backgroundProxy.onActivityResumed(activity);
        // Checked only after the proxy has seen this resume, so a return from background is
        // already recorded.
        if(backgroundProxy.isBackToFront()){
            AnalysisProxyUtils.onEvent("start_home_restart");
        }
        // 120000 ms is two minutes. A return the proxy judges to be after that long away starts
        // ShowADActivity from the resumed activity.
        if (backgroundProxy.isBackToFrontAfter(120000L)) {
            ShowADActivity.start(activity);
        }

    }

    @Override
    public void onActivityPaused(@NonNull ActivityBase activity) {
        backgroundProxy.onActivityPaused(activity);
        if (backgroundProxy.isStoppedInBackground())
        {
            AnalysisProxyUtils.onEvent("start_home");
        }
    }

    @Override
    public void onActivityStopped(@NonNull ActivityBase activity) {
        AnalysisProxyUtils.onActivityStopped(activity);

        backgroundProxy.onActivityStopped(activity);

        // Each time MainFrameActivity stops, MediaCoreActivity is registered with
        // SuperLifecycleApplication, so the registration repeats on every stop of that activity.
        if (MainFrameActivity.class.isInstance(activity)) {
            SuperLifecycleApplication.registerActivities(new Class[]{MediaCoreActivity.class});

        }

    }

    @Override
    public void onActivityCreated(@NonNull ActivityBase activity) {
        AnalysisProxyUtils.onActivityCreated(activity);

        backgroundProxy.onActivityCreated(activity);
    }
}
