/*
 * Package helpers: checking whether a package or a Platform's client is installed, starting an
 * explicitly named activity in another app, and opening this app's system settings page. The
 * Platform overloads only pull the package and class names and call the string versions. The check
 * and launch methods catch failures and report them through logs or a false result.
 */
package com.prilanor.android.system;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.provider.Settings;

import androidx.annotation.NonNull;

import com.prilanor.android.logcat.Logcat;
import com.selnelio.tools.share.Platform;

/**
 * Get info of Package.
 *
 * @see DeviceKits
 */
public class PackageKits {

    private static final Logcat logger = Logcat.forClass(PackageKits.class);

    private PackageKits() {
    }

    /**
     * Checks the package named by the Platform.
     */
    public static boolean isAppInstalled(Context context, Platform platform) {
        return isPackageInstalled(context, platform.getPackageName());
    }

    /**
     * Find whether additional packages are installed?
     *
     * @param packName package name.
     * @return true, if installed.
     */
    public static boolean isPackageInstalled(Context context, String packName) {
        boolean result = false;
        try {
            // getApplicationInfo throws when the package is not installed, and the catch then
            // leaves the result false.
            if (context.getPackageManager().getApplicationInfo(packName, 0) != null) {
                result = true;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }

    public static void launchClient(@NonNull Context context, @NonNull Platform platform) {
        launchActivity(context, platform.getPackageName(), platform.getLaunchClazz());
    }

    public static void launchActivity(@NonNull Context context, @NonNull String packageName, @NonNull String className) {
        try {
            Intent intent = new Intent();
            // FLAG_ACTIVITY_NEW_TASK lets a non-activity context start the activity; a failed
            // start is logged, not thrown.
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            ComponentName cn = new ComponentName(packageName, className);
            intent.setComponent(cn);
            intent.setAction(Intent.ACTION_VIEW);
            context.startActivity(intent);
            logger.error("启动客户端--->" + packageName);
        } catch (Exception e) {
            logger.error(e);
            logger.error("启动客户端失败--->" + packageName);
        }
    }

    /**
     * 进入应用设置
     */
    public static void openAppSettings(@NonNull Context context) {
        // Opens the details screen for this app's own package, identified by a "package:" URI.
        Intent intent = new Intent();
        intent.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.addCategory(Intent.CATEGORY_DEFAULT);
        intent.setData(Uri.fromParts("package", context.getPackageName(), null));
        // Not wrapped in try, so a failure to start the settings screen reaches the caller.
        context.startActivity(intent);
    }
}
