/*
 * Detects whether a device screen has a notch by trying several independent checks. hasNotch tries
 * the platform DisplayCutout first, then vendor-specific checks, and stops at the first that
 * reports a notch. Last, it matches one hard-coded device model. The reflective checks swallow
 * every exception and report false, so an absent vendor class simply means no notch.
 */
package com.prilanor.android.basic.window;

import android.app.Activity;
import android.content.Context;
import android.graphics.Rect;
import android.os.Build;
import android.view.DisplayCutout;
import android.view.WindowInsets;

import com.selnelio.tools.SystemPropertiesProxy;

import java.lang.reflect.Method;
import java.util.List;

class DeviceNotchUtils {
    private DeviceNotchUtils() {
    }

    /**
     * 检查华为设备是否有刘海
     */
    public static boolean hasHuaweiNotch(Context context) {
        boolean hasNotch = false;
        try {
            ClassLoader cl = context.getClassLoader();
            // Loaded through the app's ClassLoader; on devices without this class the lookup
            // throws and the method returns false.
            Class HwNotchSizeUtil = cl.loadClass("com.huawei.android.util.HwNotchSizeUtil");
            Method get = HwNotchSizeUtil.getMethod("hasNotchInScreen");
            // The method is static, so the receiver passed to invoke is ignored.
            hasNotch = (boolean) get.invoke(HwNotchSizeUtil);
        } catch (Exception e) {
        }
        return hasNotch;
    }

    public static boolean hasNotch(Activity activity) {
        if (activity == null) return false;
        // Short-circuits, so later checks run only when the earlier ones report no notch.
        if (hasDisplayCutout(activity) || hasOppoNotch(activity) || hasFtNotch(activity) || hasHuaweiNotch(activity) || hasMiuiNotch(activity)) {
            return true;
        }
        if ("ONEPLUS A6000".equalsIgnoreCase(Build.MODEL)) return true;
        return false;
    }


    /**
     * 通过系统的DisplayCutout判断是否有刘海(Android 9.0及以上)
     */
    public static boolean hasDisplayCutout(Activity activity) {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.P) return false;
        // getRootWindowInsets returns null before the decor view is attached, so calling this too
        // early reports no notch.
        WindowInsets windowInsets = activity.getWindow().getDecorView().getRootWindowInsets();
        if (windowInsets == null) return false;
        DisplayCutout displayCutout = windowInsets.getDisplayCutout();
        if (displayCutout == null) return false;
        List<Rect> bounds = displayCutout.getBoundingRects();
        // A cutout with no bounding rectangles counts as no notch.
        if (bounds == null || bounds.size() <= 0) {
            return false;
        }
        return true;
    }

    public static boolean hasOppoNotch(Context context) {
        // A plain package-manager feature query, so unlike the reflective checks it needs no try
        // block.
        return context.getPackageManager().hasSystemFeature("com.oppo.feature.screen.heteromorphism");
    }

    /**
     * 检查vivo设备是否有刘海
     */
    public static boolean hasFtNotch(Context context) {
        boolean hasNotch = false;
        try {
            ClassLoader cl = context.getClassLoader();
            Class FtFeature = cl.loadClass("android.util.FtFeature");
            Method get = FtFeature.getMethod("isFeatureSupport", int.class);
            hasNotch = (boolean) get.invoke(FtFeature, 0x00000020); // 0x00000020此处是一个常量,对应的刘海
        } catch (Exception e) {

        }
        return hasNotch;
    }

    /**
     * 小米刘海屏判断.
     *
     * @return 系统属性 ro.miui.notch 为 1 时返回 true
     */
    public static boolean hasMiuiNotch(Context context) {
        // Falls back to 0 when the property is missing, so only an explicit value of 1 counts.
        Integer ret = SystemPropertiesProxy.getInt(context, "ro.miui.notch", 0);
        return ret == 1;
    }

}
