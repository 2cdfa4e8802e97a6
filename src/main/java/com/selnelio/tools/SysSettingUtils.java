package com.selnelio.tools;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.provider.Settings;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.selnelio.tools.share.Platform;

/**
 * Opens other apps, the app market, links and the system settings pages of this app. Each call
 * returns false when nothing could be opened.
 */
public final class SysSettingUtils {

    private SysSettingUtils() {
    }

    private static boolean start(@Nullable Context context, @NonNull Intent intent) {
        if (null == context) {
            return false;
        }
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        try {
            context.startActivity(intent);
            return true;
        } catch (ActivityNotFoundException | SecurityException e) {
            return false;
        }
    }

    /**
     * Starts the platform's app at its launch screen.
     */
    public static boolean openApp(@Nullable Context context, @NonNull Platform platform) {
        if (null == context || !InstallUtils.isInstalled(context, platform)) {
            return false;
        }
        Intent intent;
        if (!TextUtils.isEmpty(platform.getLaunchClazz())) {
            intent = new Intent(Intent.ACTION_MAIN);
            intent.addCategory(Intent.CATEGORY_LAUNCHER);
            intent.setClassName(platform.getPackageName(), platform.getLaunchClazz());
        } else {
            intent = context.getPackageManager().getLaunchIntentForPackage(platform.getPackageName());
            if (null == intent) {
                return false;
            }
        }
        return start(context, intent);
    }

    public static boolean launchApp(@Nullable Context context, @NonNull Platform platform) {
        return openApp(context, platform);
    }

    public static boolean launchPlatform(@Nullable Context context, @NonNull Platform platform) {
        return openApp(context, platform);
    }

    public static boolean launchPlatformApp(@Nullable Context context, @NonNull Platform platform) {
        return openApp(context, platform);
    }

    public static boolean openPlatform(@Nullable Context context, @NonNull Platform platform) {
        return openApp(context, platform);
    }

    public static boolean openAppMarket(@Nullable Context context) {
        return null != context && openAppMarket(context, context.getPackageName());
    }

    public static boolean openAppMarket(@Nullable Context context, @NonNull String packageName) {
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + packageName));
        return start(context, intent);
    }

    public static boolean openAppSettings(@Nullable Context context, @NonNull String packageName) {
        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, Uri.parse("package:" + packageName));
        return start(context, intent);
    }

    public static boolean openNotificationSetting(@Nullable Context context) {
        if (null == context) {
            return false;
        }
        Intent intent;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            intent = new Intent(Settings.ACTION_APP_NOTIFICATION_SETTINGS);
            intent.putExtra(Settings.EXTRA_APP_PACKAGE, context.getPackageName());
        } else {
            intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, Uri.parse("package:" + context.getPackageName()));
        }
        return start(context, intent) || openAppSettings(context, context.getPackageName());
    }

    /**
     * Opens a deep link of another app.
     */
    public static boolean openScheme(@Nullable Context context, @Nullable String url) {
        if (TextUtils.isEmpty(url)) {
            return false;
        }
        return start(context, new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
    }

    /**
     * Opens a web page in the browser.
     */
    public static boolean openUrl(@Nullable Context context, @Nullable String url) {
        if (TextUtils.isEmpty(url)) {
            return false;
        }
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
        intent.addCategory(Intent.CATEGORY_BROWSABLE);
        return start(context, intent);
    }
}
