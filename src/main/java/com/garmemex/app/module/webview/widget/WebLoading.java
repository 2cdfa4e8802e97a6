package com.garmemex.app.module.webview.widget;

import android.app.Activity;

import androidx.annotation.NonNull;

import java.lang.ref.WeakReference;

/**
 * 网页加载态的宿主：只弱引用宿主页面，页面关闭后不再持有
 */
public class WebLoading {

    private final WeakReference<Activity> activityRef;

    public WebLoading(@NonNull Activity activity) {
        this.activityRef = new WeakReference<>(activity);
    }
}
