package com.garmemex.app.core.umeng;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.prilanor.android.logcat.Logcat;
import com.prilanor.android.module.event.IAnalysisConstant;
import com.garmemex.app.basic.application.CoreApplication;

import java.util.HashMap;
import java.util.Map;

import third.analysis.UMAnalysisKits;
import third.push.um.UMPush;

/**
 * 统计插桩工具类
 */
public class AnalysisProxyUtils implements IAnalysisConstant {

    private static final Logcat logger = Logcat.obtain(AnalysisProxyUtils.class);

    public static void initAnalysis(@NonNull Application app) {
        UMAnalysisKits.killProcess(app);
    }

    public static void initAnalysisWithChannel(final Application application, boolean isDebug, String channelId) {
        UMAnalysisKits.initWithChannel(application, isDebug, channelId);
    }

    public static void initPush(Context app) {
        UMPush.notifyAppStart(app);
    }

    /**
     * 页面跳转定位
     *
     * @param context 上下文
     */
    public static void onPageStart(@NonNull Context context, String skipPage) {
        UMAnalysisKits.onPageStart(skipPage);
    }

    public static void onPageEnd(@NonNull Context context, String endPage) {
        UMAnalysisKits.onPageEnd(endPage);
    }

    /**
     * 页面生命周期：创建时通知推送，显示/停止时按页面统计
     */
    public static void onActivityCreated(@NonNull Activity activity) {
        initPush(activity);
    }

    public static void onActivityResumed(@NonNull Activity activity) {
        onPageStart(activity, activity.getClass().getSimpleName());
    }

    public static void onActivityStopped(@NonNull Activity activity) {
        onPageEnd(activity, activity.getClass().getSimpleName());
    }

    /**
     * 有参事件点统计
     *
     * @param eventId 事件点
     * @param params  参数列表
     */
    public static void postEventWithParams(@NonNull String eventId, Map<String, String> params) {
        UMAnalysisKits.onEventWithParams(CoreApplication.getInstance2(), eventId, params);
    }

    public static void postError(String name, Throwable throwable) {
        if (!TextUtils.isEmpty(name)) {
            UMAnalysisKits.reportError(CoreApplication.getInstance2(), name);
        } else if (throwable != null && !TextUtils.isEmpty(throwable.getMessage())) {
            UMAnalysisKits.reportThrowable(CoreApplication.getInstance2(), throwable);
        }
    }

    public static void postSimpleEvent(String eventName) {
        UMAnalysisKits.onEvent(CoreApplication.getInstance2(), eventName, null);
        logger.debug("postEvent " + eventName);
    }

    public static void onEvent(String eventName) {
        postSimpleEvent(eventName);
    }

    public static void postEventWithLabel(String eventName, String label) {
        UMAnalysisKits.onEvent(CoreApplication.getInstance2(), eventName, label);
        logger.error("postEvent " + eventName + " : " + label);
    }
    public static void postLoginAppTrack(String label) {
        Map<String, String> params = new HashMap<>();
        params.put("userid", label);
        postEventWithParams("__login", params);
        logger.error("postLoginAppTrack " + label);
    }
    public static void postPayAppTrack(String id, String orderId, String item, String amount) {
        Map<String, String> params = new HashMap<>();
        params.put("userid", id);
        params.put("item", item);
        params.put("orderid", orderId);
        params.put("amount", amount);
        postEventWithParams("__finish_payment", params);
        logger.error("postPayAppTrack " + id + " - " + item + " - " + orderId + " - " + amount);
    }
    public static void postRegisterAppTrack(String label) {
        Map<String, String> params = new HashMap<>();
        params.put("userid", label);
        postEventWithParams("__register", params);
        logger.error("postRegisterAppTrack " + label);
    }

}
