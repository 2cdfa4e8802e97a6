package com.selnelio.tools;

import android.content.Context;
import android.content.pm.PackageManager;

import androidx.annotation.Nullable;

import com.selnelio.tools.share.Platform;

/**
 * Whether other apps are installed, and comparisons of version names such as "5.4.0".
 */
public final class InstallUtils {

    private InstallUtils() {
    }

    public static boolean isInstalled(@Nullable Context context, @Nullable String packageName) {
        if (null == context || null == packageName || packageName.isEmpty()) {
            return false;
        }
        try {
            context.getPackageManager().getPackageInfo(packageName, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    public static boolean isInstalled(@Nullable Context context, @Nullable Platform platform) {
        return null != platform && isInstalled(context, platform.getPackageName());
    }

    public static boolean isPlatformInstalled(@Nullable Context context, @Nullable Platform platform) {
        return isInstalled(context, platform);
    }

    /**
     * Compares dotted version names part by part as numbers ("5.10" is above "5.9"); a missing part
     * counts as 0 and a part that is no number as 0.
     */
    public static int compareVersion(@Nullable String first, @Nullable String second) {
        String[] a = null == first ? new String[0] : first.trim().split("\\.");
        String[] b = null == second ? new String[0] : second.trim().split("\\.");
        int length = Math.max(a.length, b.length);
        for (int i = 0; i < length; i++) {
            int x = i < a.length ? toNumber(a[i]) : 0;
            int y = i < b.length ? toNumber(b[i]) : 0;
            if (x != y) {
                return x < y ? -1 : 1;
            }
        }
        return 0;
    }

    private static int toNumber(String part) {
        StringBuilder digits = new StringBuilder();
        for (char c : part.toCharArray()) {
            if (!Character.isDigit(c)) {
                break;
            }
            digits.append(c);
        }
        try {
            return digits.length() == 0 ? 0 : Integer.parseInt(digits.toString());
        } catch (NumberFormatException e) {
            return Integer.MAX_VALUE;
        }
    }

    /**
     * True when version is below the other version, e.g. ("5.3.9", "5.4.0").
     */
    public static boolean isVersionLower(@Nullable String version, @Nullable String other) {
        return null != version && null != other && compareVersion(version, other) < 0;
    }

    public static boolean isOlderVersion(@Nullable String version, @Nullable String other) {
        return isVersionLower(version, other);
    }

    /**
     * True when latest is a newer version than current.
     */
    public static boolean isNewerVersion(@Nullable String current, @Nullable String latest) {
        return isVersionLower(current, latest);
    }
}
