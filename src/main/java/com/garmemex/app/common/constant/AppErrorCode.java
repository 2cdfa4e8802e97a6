package com.garmemex.app.common.constant;

import android.text.TextUtils;

import com.prilanor.android.module.common.helper.ToastHelper;
import com.garmemex.app.core.umeng.AnalysisProxyUtils;

/**
 * 客户端错误码提示：提示文案后附带错误码，便于用户反馈时定位问题
 */
public class AppErrorCode {

    /**
     * 统计事件名，label 为错误码
     */
    private static final String EVENT_APP_ERROR = "app_error_code";

    private static String format(String message, String code) {
        if (TextUtils.isEmpty(code)) {
            return message;
        }
        return message + "(" + code + ")";
    }

    /**
     * 仅提示，不上报
     */
    public static void showError(String message, String code) {
        ToastHelper.showAppToast(format(message, code));
    }

    /**
     * 提示并上报错误码
     */
    public static void report(String message, String code) {
        showError(message, code);
        AnalysisProxyUtils.postEventWithLabel(EVENT_APP_ERROR, code);
    }

    public static void reportError(String message, String code) {
        report(message, code);
    }
}
