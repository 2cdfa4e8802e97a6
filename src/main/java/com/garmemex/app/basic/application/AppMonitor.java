package com.garmemex.app.basic.application;

import android.content.Context;
import android.content.Intent;

import androidx.annotation.NonNull;

import com.prilanor.android.app.core.ActivityBase;
import com.prilanor.android.app.core.ActivityCallback;
import com.prilanor.android.app.core.ActivityDispatcher;
import com.prilanor.android.logcat.Logcat;
import com.garmemex.app.core.umeng.AnalysisProxyUtils;

/**
 * 页面监控：页面显示/离开时上报页面统计（仅在同意隐私政策之后），并记录每次页面跳转
 */
public class AppMonitor extends ActivityCallback.Default implements ActivityDispatcher.DispatcherInterceptor {

    private static final Logcat logger = Logcat.forClass(AppMonitor.class);

    @Override
    public void onActivityResume(@NonNull ActivityBase activity) {
        super.onActivityResume(activity);
        if (CoreApplication.isPrivacyDialogAccepted()) {
            AnalysisProxyUtils.onPageStart(activity, activity.getClass().getSimpleName());
        }
    }

    @Override
    public void onActivityPause(@NonNull ActivityBase activity) {
        super.onActivityPause(activity);
        if (CoreApplication.isPrivacyDialogAccepted()) {
            AnalysisProxyUtils.onPageEnd(activity, activity.getClass().getSimpleName());
        }
    }

    /**
     * 不拦截页面跳转，只记录跳转目标
     */
    @Override
    public boolean intercept(@NonNull Context current, @NonNull Intent intent) {
        logger.debug("dispatch " + current.getClass().getSimpleName() + " -> " + intent.getComponent());
        return true;
    }
}
