package com.prilanor.android.basic.window;

import android.app.Activity;
import android.os.Build;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

import androidx.annotation.ColorInt;
import androidx.annotation.NonNull;

/**
 * Status bar and window styles of the basic screens: colour, dark icons, immersive and
 * translucent modes, and whether the content fits below the status bar.
 */
public final class WindowStatusHelper {

    private WindowStatusHelper() {
    }

    /**
     * @return true where the platform colours the status bar itself (API 21 and up)
     */
    public static boolean isStatusColorSupported(Activity activity) {
        return activity != null && Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP;
    }

    public static void setStatusBarColor(Activity activity, @ColorInt int color) {
        if (!isStatusColorSupported(activity)) {
            return;
        }
        Window window = activity.getWindow();
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        window.setStatusBarColor(color);
    }

    /**
     * Dark status bar icons on a transparent bar.
     */
    public static void applyStatusBarStyle(@NonNull Window window) {
        SysStatusUtils.setTransparentStatusBar(window);
        SysStatusUtils.setStatusBarDark(window, true, false);
    }

    /**
     * @param dark      dark icons when true, light ones otherwise
     * @param swipeback the screen draws under the bar while swiping back
     */
    public static void applyStatusBarStyle(Activity activity, boolean dark, boolean swipeback) {
        if (activity != null) {
            SysStatusUtils.setStatusBarDark(activity.getWindow(), dark, swipeback);
        }
    }

    /**
     * Content drawn under a transparent status bar.
     */
    public static void applyWindowStyle(@NonNull Window window) {
        SysStatusUtils.setTransparentStatusBar(window);
    }

    /**
     * Full screen: the status bar is hidden.
     */
    public static void applyImmersive(@NonNull Window window) {
        window.addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
    }

    public static void applyTranslucentStatus(@NonNull Window window) {
        window.addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
    }

    /**
     * Sets fitsSystemWindows on the first child of the content view; an immersive window never
     * fits.
     */
    public static void fitSystemWindow(Activity activity, boolean fit, boolean immersive) {
        if (activity == null) {
            return;
        }
        ViewGroup content = activity.findViewById(android.R.id.content);
        if (content != null && content.getChildCount() > 0) {
            content.getChildAt(0).setFitsSystemWindows(fit && !immersive);
        }
    }

    /**
     * @return true when the content starts below the status bar
     */
    public static boolean isStatusBarFitted(Window window) {
        if (window == null) {
            return true;
        }
        if ((window.getAttributes().flags & (WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS
                | WindowManager.LayoutParams.FLAG_FULLSCREEN)) != 0) {
            return false;
        }
        int visibility = window.getDecorView().getSystemUiVisibility();
        if ((visibility & View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN) != 0) {
            ViewGroup content = window.findViewById(android.R.id.content);
            return content != null && content.getChildCount() > 0 && content.getChildAt(0).getFitsSystemWindows();
        }
        return true;
    }

    public static boolean isStatusBarVisible(Activity activity) {
        if (activity == null) {
            return false;
        }
        Window window = activity.getWindow();
        return (window.getAttributes().flags & WindowManager.LayoutParams.FLAG_FULLSCREEN) == 0
                && (window.getDecorView().getSystemUiVisibility() & View.SYSTEM_UI_FLAG_FULLSCREEN) == 0;
    }

    public static boolean hasCutout(Activity activity) {
        return activity != null && DeviceNotchUtils.hasNotch(activity);
    }
}
