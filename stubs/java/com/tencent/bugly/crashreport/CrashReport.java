// Stand-in for Bugly crash reports, which are not rebuilt here: reports are accepted and dropped.
package com.tencent.bugly.crashreport;

import android.content.Context;

public final class CrashReport {
    private CrashReport() {
    }

    public static class UserStrategy {
        public UserStrategy(Context context) {
        }

        public UserStrategy setBuglyLogUpload(boolean upload) {
            return this;
        }
    }

    public static void setIsDevelopmentDevice(Context context, boolean isDevelopmentDevice) {
    }

    public static void initCrashReport(Context context, String appId, boolean isDebug, UserStrategy strategy) {
    }

    public static void postCatchedException(Throwable throwable) {
    }
}
