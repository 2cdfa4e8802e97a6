/*
 * Starts Bugly crash reporting with the app id from ThirdHelper's secrets, and marks the device as
 * a development device when the app is debuggable. Also forwards caught throwables to Bugly.
 * ThirdHelper.init must run before initBugly.
 */
package third.analysis;

import android.app.Application;

import androidx.annotation.NonNull;

import com.tencent.bugly.crashreport.CrashReport;

import third.common.ThirdHelper;

public class BuglyKits {

    public static void initBugly(@NonNull Application context) {
        CrashReport.setIsDevelopmentDevice(context, ThirdHelper.isDebuggable());
        CrashReport.UserStrategy strategy = new CrashReport.UserStrategy(context);
        strategy.setBuglyLogUpload(true);
        CrashReport.initCrashReport(context, ThirdHelper.getSecret("buglyId"), true, strategy);
    }

    public static void reportException(Throwable throwable) {
        CrashReport.postCatchedException(throwable);
    }
}
