/*
 * Styles the status bar: its color, its transparency and whether its icons are dark. Each public
 * method branches on API level. Platform window flags and system UI visibility are used where
 * available, and vendor-specific APIs reached by reflection serve as fallbacks; these return false
 * when the device lacks them. setStatusBarDark tries those paths in a fixed order and stops at the
 * first that succeeds. supportsDarkStatusBar calls two of the same setters with true, so asking it
 * can already switch the icons dark.
 */
package com.prilanor.android.basic.window;

import android.annotation.TargetApi;
import android.app.Activity;
import android.graphics.Color;
import android.os.Build;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;

import com.selnelio.tools.SystemKits;
import com.readystatesoftware.systembartint.SystemBarTintManager;

import java.lang.reflect.Field;
import java.lang.reflect.Method;

class SysStatusUtils {
    /**
     * Bit that setLightStatusBarFlag sets or clears in the decor view's visibility, leaving every
     * other bit as it was.
     */
    private static final int SYS_UI_MASK = 0x10;

    private SysStatusUtils() {
    }

    /**
     * 允许绘制系统栏背景并切换 SYS_UI_MASK 标志
     *
     * @return {@code true}: 设置成功
     * {@code false}: 设置失败
     */
    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    private static boolean setLightStatusBarFlag(@NonNull Window window, boolean lightMode) {
        if (null != window) {
            try {
                window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
                int vis = window.getDecorView().getSystemUiVisibility();
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                    if (lightMode) {
                        // Example: with visibility 0x400 and lightMode true the result is 0x410;
                        // with lightMode false it stays 0x400.
                        vis |= SYS_UI_MASK;
                    } else {
                        vis &= ~SYS_UI_MASK;
                    }
                }
                window.getDecorView().setSystemUiVisibility(vis);
                return true;
            } catch (Exception e) {
                return false;
            }
        }
        return true;
    }

    /**
     * 设置Flyme的状态栏深色图标
     *
     * @param window 设置该属性的window
     * @param isDark 状态栏字体和图标颜色是否为深色
     * @return {@code true}: 设置成功
     * {@code false}: 设置失败
     */
    public static boolean setMeizuDarkIcon(Window window, boolean isDark) {
        if (null != window) {
            try {
                WindowManager.LayoutParams lp = window.getAttributes();
                Field darkFlag = WindowManager.LayoutParams.class
                        .getDeclaredField("MEIZU_FLAG_DARK_STATUS_BAR_ICON");
                Field meizuFlags = WindowManager.LayoutParams.class
                        .getDeclaredField("meizuFlags");
                darkFlag.setAccessible(true);
                meizuFlags.setAccessible(true);
                // The bit is a static constant, hence the null receiver; the flags live in this
                // window's own layout parameters.
                int bit = darkFlag.getInt(null);
                int value = meizuFlags.getInt(lp);
                if (isDark) {
                    value |= bit;
                } else {
                    value &= ~bit;
                }
                meizuFlags.setInt(lp, value);
                // The changed LayoutParams only take effect once they are set back on the window.
                window.setAttributes(lp);
                return true;
            } catch (Exception e) {
                return false;
            }
        }
        return false;
    }

    /**
     * 设置MIUI的状态栏深色模式
     *
     * @param window 设置该属性的window
     * @param isDark 状态栏字体和图标颜色是否为深色
     * @return {@code true}: 设置成功
     * {@code false}: 设置失败
     */
    public static boolean setMiuiDarkIcon(Window window, boolean isDark) {
        Class<? extends Window> clazz = null;
        if (null != window) {
            clazz = window.getClass();
            try {
                int darkModeFlag;
                Class<?> layoutParams = Class.forName("android.view.MiuiWindowManager$LayoutParams");
                Field field = layoutParams.getField("EXTRA_FLAG_STATUS_BAR_DARK_MODE");
                darkModeFlag = field.getInt(layoutParams);
                // Looked up on the runtime Window class; where the method is missing, getMethod
                // throws and this returns false.
                Method extraFlags = clazz.getMethod("setExtraFlags", int.class, int.class);
                // setExtraFlags takes a value and a mask: dark passes the flag as both, while
                // clearing passes 0 under the same mask.
                if (isDark) {
                    extraFlags.invoke(window, darkModeFlag, darkModeFlag);//状态栏透明且黑色字体
                } else {
                    extraFlags.invoke(window, 0, darkModeFlag);//清除黑色字体
                }
                /// Android 6.0及以上同时设置系统的亮色状态栏标志
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    if (isDark) {
                        // Replaces the whole visibility value rather than adding a bit, so any
                        // flags set earlier are dropped.
                        window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
                    } else {
                        window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_VISIBLE);
                    }
                }
                return true;
            } catch (Exception e) {
                return false;
            }
        }
        return false;
    }

    public static boolean supportsDarkStatusBar(Window window) {
        // Example: on API 23, where neither reflective setter succeeds and isOppo is false, the
        // final API check still makes this true.
        return (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT)
                && !Build.MODEL.equalsIgnoreCase("Le X620")
                && (setMeizuDarkIcon(window, true)
                || setMiuiDarkIcon(window, true)
                || SystemKits.isOppo()
                || Build.VERSION.SDK_INT >= Build.VERSION_CODES.M);
    }

    public static void setStatusBarColor(Activity activity, int resId,
                                         boolean isSwipeback) {
        if (null == activity) return;
        Window window = activity.getWindow();
        // The tint path runs only on API 19 and 20 and only when not swipeback; a swipeback
        // activity there gets no color change.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT
                && Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP
                && !isSwipeback) {
            setTransparentStatusBar(activity.getWindow());
            SystemBarTintManager tintManager = new SystemBarTintManager(activity);
            tintManager.setStatusBarTintEnabled(true);
            tintManager.setStatusBarTintResource(resId);
            ViewGroup rootView = (ViewGroup) (activity.findViewById(android.R.id.content));
            // Expects the content view to have at least one child; that child is padded for the
            // system bar so it is not drawn under the tinted area.
            rootView.getChildAt(0).setFitsSystemWindows(true);
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            // The resource id is resolved to a color before it is applied.
            window.setStatusBarColor(ContextCompat.getColor(activity, resId));
        }
    }

    public static void setStatusBarDark(@NonNull Window window, boolean isDark, boolean isSwipeback) {
        if (SystemKits.isMarshmallowOrLater()) {
            int vis = window.getDecorView().getSystemUiVisibility();
            if (isDark) {
                if (isSwipeback) {
                    // For swipeback the existing flags are discarded first: with visibility 0x100
                    // the result becomes 0x2400, while without swipeback it becomes 0x2100.
                    vis = View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN;
                }
                vis |= View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
            } else {
                // Only the light-status-bar bit is cleared; all other flags stay.
                vis = window.getDecorView().getSystemUiVisibility() & ~View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
            }
            window.getDecorView().setSystemUiVisibility(vis);
        } else if (!setMeizuDarkIcon(window, isDark) && !setMiuiDarkIcon(window, isDark)) {
            if (SystemKits.isOppo()) setLightStatusBarFlag(window, isDark);
        }

    }

    /**
     * 设置透明状态栏
     */
    @TargetApi(Build.VERSION_CODES.KITKAT)
    public static void setTransparentStatusBar(Window window) {
        if (null == window) return;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            //透明状态栏
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            // Lets content lay out behind the bar; this replaces any earlier visibility flags.
            window.getDecorView().setSystemUiVisibility(
                    View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                            | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(Color.TRANSPARENT);
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            // API 19 has no status bar color setter, so the translucent flag is the only means
            // here.
            window.setFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS,
                    WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        }
    }
}
