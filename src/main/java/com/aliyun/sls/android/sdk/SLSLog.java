/*
 * Static logging front end: debug and error calls, with or without a tag, all funnel into
 * logWithTag, which passes the message and a debug flag on to write. Nothing is passed on until
 * enable() has switched the shared enabled flag on.
 */
package com.aliyun.sls.android.sdk;

public class SLSLog {

    private static final String defaultTag = "SLS-Android-SDK";
    /**
     * This flag is shared by the whole process, and no shown code sets it back to false. Once
     * enable() runs, every later call from any caller is passed on.
     */
    private static boolean enabled = false;

    public static void enable() {
        enabled = true;
    }

    public static boolean isEnabled() {
        return enabled;
    }

    public static void debug(String msg) {
        debugWithTag(defaultTag, msg);
    }

    public static void debugWithTag(String tag, String msg) {
        logWithTag(tag, msg, true);
    }

    /**
     * isDebug is true on the debug paths and false on the error paths.
     */
    public static void logWithTag(String tag, String msg, boolean isDebug) {
        if (enabled) {
            write(msg, isDebug);
        }
    }

    public static void logDefaultTag(String msg, boolean isDebug) {
        logWithTag(defaultTag, msg, isDebug);
    }

    public static void error(String msg) {
        errorWithTag(defaultTag, msg);
    }

    public static void errorWithTag(String tag, String msg) {
        logWithTag(tag, msg, false);
    }

    private static void write(String msg, boolean isDebug) {

    }

    public static void reportThrowable(Throwable throwable) {

    }
}
