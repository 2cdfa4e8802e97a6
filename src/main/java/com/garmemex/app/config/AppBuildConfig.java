/*
 * Exposes build facts: a debug flag that starts false and is changed at runtime through setDebug
 * and read by isDebugBuild and getDebug, plus fixed channel, version name and internal-build
 * answers.
 */
package com.garmemex.app.config;

public class AppBuildConfig {
    //调试总开关
    private static boolean debug;

    public static boolean isDebugBuild() {
        return getDebug();
    }

    public static String getChannel() {
        return "official";
    }

    public static String getVersionName() {
        return "5.4.0";
    }

    public static void setDebug(boolean debug) {
        AppBuildConfig.debug = debug;
    }

    public static boolean getDebug() {
        return debug;
    }

    public static boolean isInternalBuild() {
        return false;
    }
}
