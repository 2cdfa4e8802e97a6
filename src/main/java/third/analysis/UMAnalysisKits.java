/*
 * Wraps the Umeng analytics SDK behind static methods that share one initialized flag.
 * initWithChannel configures the SDK with the app key and message secret from ThirdHelper, and
 * sets the flag only when every configuration step succeeds; killProcess clears it again. Each
 * page, event and error method returns without doing anything while the flag is false, so calls
 * made before initialization or after killProcess never reach the SDK. Exceptions from the SDK
 * calls are printed instead of propagated.
 */
package third.analysis;

import android.app.Application;
import android.content.Context;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.prilanor.android.logcat.Logcat;
import com.umeng.analytics.MobclickAgent;
import com.umeng.commonsdk.UMConfigure;

import java.util.Map;

import third.common.ThirdHelper;

public class UMAnalysisKits {

    private static Logcat logger = Logcat.forClass(UMAnalysisKits.class);
    /**
     * Reset by killProcess, so events after it are ignored until initWithChannel runs again.
     */
    private static boolean initialized = false;

    public static void killProcess(@NonNull Context context) {
        // Cleared before notifying the SDK so the gated methods stop sending once the process is
        // being torn down.
        initialized = false;
        MobclickAgent.onKillProcess(context);
    }

    public static void initWithChannel(@NonNull Application context, boolean isDebuggable, String publishChannel) {
        try {
            // ThirdHelper.init must have run first, otherwise the app key and message secret are
            // empty strings.
            UMConfigure.init(context, ThirdHelper.getSecret("umengAppKey"),
                    publishChannel, UMConfigure.DEVICE_TYPE_PHONE, ThirdHelper.getSecret("umengMsgSecret"));
            UMConfigure.setLogEnabled(ThirdHelper.isDebuggable());
            // In release builds the class logger is switched off as well as the SDK log.
            if (!ThirdHelper.isDebuggable()) {
                logger.disable();
            }
            MobclickAgent.setCatchUncaughtExceptions(false);
            MobclickAgent.setScenarioType(context, MobclickAgent.EScenarioType.E_UM_NORMAL);
            initialized = true;
            logger.info("Umeng服务启动成功");
        }
        catch (Exception e) {
            logger.error(e);
        }
        // Runs outside the try block, so the page collection mode is set even when initialization
        // threw and the flag stayed false.
        MobclickAgent.setPageCollectionMode(MobclickAgent.PageMode.AUTO);
    }

    public static void onPageEnd(@NonNull String name) {
        if (!initialized)
            return;
        MobclickAgent.onPageEnd(name);
    }

    public static void onPageStart(@NonNull String name) {
        if (!initialized)
            return;
        MobclickAgent.onPageStart(name);
    }

    public static void onEventWithParams(@NonNull Context context, @NonNull String eventId, Map<String, String> argMap) {
        if (!initialized)
            return;
        try {
            // A null or empty map sends the event without attributes.
            if (argMap == null || argMap.isEmpty()) {
                MobclickAgent.onEvent(context, eventId);
            }
            else {
                MobclickAgent.onEvent(context, eventId, argMap);
            }
        }
        catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void reportError(@NonNull Context context, String log) {
        if (!initialized)
            return;
        // Null or empty logs are skipped.
        if (!TextUtils.isEmpty(log)) {
            try {
                MobclickAgent.reportError(context, log);
            }
            catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    public static void onEvent(@NonNull Context context, @NonNull String eventId, String arg) {
        if (!initialized)
            return;
        try {
            // A null or empty label falls back to the plain event.
            if (TextUtils.isEmpty(arg))
                MobclickAgent.onEvent(context, eventId);
            else
                MobclickAgent.onEvent(context, eventId, arg);
        }
        catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void reportThrowable(@NonNull Context context, Throwable error) {
        if (!initialized)
            return;
        if (error != null) {
            try {
                MobclickAgent.reportError(context, error);
            }
            catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
}
