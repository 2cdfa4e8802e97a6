package com.prilanor.android.system;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.os.Build;

import androidx.annotation.NonNull;

/**
 * The Android version the app runs on, and the app's own version.
 */
public final class VersionKits {

    private static final int SDK = Build.VERSION.SDK_INT;

    private VersionKits() {
    }

    private static PackageInfo packageInfo(@NonNull Context context) {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * The app's version code.
     */
    public static int getVersion(@NonNull Context context) {
        return getVersionCode(context);
    }

    public static int getVersionCode(@NonNull Context context) {
        PackageInfo info = packageInfo(context);
        if (null == info) {
            return 0;
        }
        return SDK >= Build.VERSION_CODES.P ? (int) info.getLongVersionCode() : info.versionCode;
    }

    @NonNull
    public static String getVersionName(@NonNull Context context) {
        PackageInfo info = packageInfo(context);
        return null == info || null == info.versionName ? "" : info.versionName;
    }

    public static boolean atLeastHoneycomb() {
        return SDK >= Build.VERSION_CODES.HONEYCOMB;
    }

    public static boolean atLeastKitkat() {
        return SDK >= Build.VERSION_CODES.KITKAT;
    }

    public static boolean atLeastKitKat() {
        return atLeastKitkat();
    }

    public static boolean atLeastLollipop() {
        return SDK >= Build.VERSION_CODES.LOLLIPOP;
    }

    public static boolean isAtLeastLollipop() {
        return atLeastLollipop();
    }

    public static boolean atLeastMarshmallow() {
        return SDK >= Build.VERSION_CODES.M;
    }

    public static boolean atLeastNougat() {
        return SDK >= Build.VERSION_CODES.N;
    }

    public static boolean isAtLeastN() {
        return atLeastNougat();
    }

    public static boolean isAtLeastO() {
        return SDK >= Build.VERSION_CODES.O;
    }

    public static boolean isOreoOrAbove() {
        return isAtLeastO();
    }

    public static boolean atLeastPie() {
        return SDK >= Build.VERSION_CODES.P;
    }

    public static boolean isAtLeastP() {
        return atLeastPie();
    }

    public static boolean isHighVersion() {
        return SDK >= Build.VERSION_CODES.Q;
    }

    public static boolean isTargetVersion() {
        return isHighVersion();
    }

    public static boolean isAndroid11(@NonNull Context context) {
        return SDK >= Build.VERSION_CODES.R && context.getApplicationInfo().targetSdkVersion >= Build.VERSION_CODES.R;
    }

    /**
     * Scoped storage applies from Android 10 when the app targets it.
     */
    public static boolean isScopedStorage(@NonNull Context context) {
        return SDK >= Build.VERSION_CODES.Q && context.getApplicationInfo().targetSdkVersion >= Build.VERSION_CODES.Q;
    }

    public static boolean supportsTranslucentBars() {
        return atLeastKitkat();
    }

    public static boolean supportTranslucentStatus() {
        return atLeastKitkat();
    }

    public static boolean supportsTransparentStatusBar() {
        return atLeastLollipop();
    }

    public static boolean supportsImmersiveSticky() {
        return atLeastKitkat();
    }

    public static boolean supportsByteCount() {
        return SDK >= Build.VERSION_CODES.HONEYCOMB_MR1;
    }

    public static boolean supportsAllocationByteCount() {
        return atLeastKitkat();
    }

    public static boolean supportsInBitmap() {
        return atLeastHoneycomb();
    }

    public static boolean supportsMutableCopy() {
        return atLeastHoneycomb();
    }
}
