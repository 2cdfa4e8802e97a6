package com.renvozo.meipaimv.sdk.utils;

import android.util.Log;

/**
 * 美拍的简单日志记录器.
 */
public class MPLog
{

    private static boolean enabled = false;

    /**
     * 记录mp错误日志，默认使用{@link Log#e(String, String)
     * Log.e(String, String)}方法.
     *
     * @param msg 日志内容
     */
    public final static void logError(String msg)
    {
        log("MP_SDK_LOG", Log.ERROR, msg);
    }

    /**
     * 记录日志，仅在启用时输出ERROR级别的日志，使用{@link Log#e(String, String)
     * Log.e(String, String)}方法.
     *
     * @param msg 日志内容
     */
    public final static void log(String tag, int type, String msg)
    {

        if (!enabled)
        {
            return;
        }

        if (type == Log.ERROR)
        {
            Log.e(tag, msg);
        }
    }
}
