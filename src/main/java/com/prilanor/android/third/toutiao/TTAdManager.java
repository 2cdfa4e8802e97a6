/*
 * Initializes the imported ad SDK with a configuration built from the caller's app name and app
 * id.
 */
package com.prilanor.android.third.toutiao;

import android.app.Application;

import com.bytedance.sdk.openadsdk.TTAdConfig;
import com.bytedance.sdk.openadsdk.TTAdSdk;

public class TTAdManager {
    public static void initAds(Application application, String appName, String appId) {
        // The builder fixes every option except appId and appName. Debug mode and notification
        // display are on, and multi-process support is off.
        TTAdConfig config = new TTAdConfig.Builder()
                .appId(appId)
                .useTextureView(false)
                .appName(appName)
                .titleBarTheme(1)
                .allowShowNotify(true)              //是否允许sdk展示通知栏提示
                .allowShowPageWhenScreenLock(true)  //是否在锁屏场景支持展示广告落地页
                .debug(true)
                .directDownloadNetworkType(4) //允许直接下载的网络状态
                .supportMultiProcess(false)
                .build();
        TTAdSdk.init(application, config);
    }
}
