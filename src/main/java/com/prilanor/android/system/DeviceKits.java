/*
 * Static helpers that query the device: brand and ROM detection, screen, status bar, navigation
 * bar and cutout sizes, keyboard visibility, memory, identifiers, and root and multidex checks.
 * ROM detection reads system properties through getSystemProperty by reflection, or reads the
 * build.prop file on older releases. getCutoutRect chains the brand and ROM checks with the bar
 * height helpers. The device UUID and Android id are kept in one static map that only the two
 * synchronized getters touch, so once a value is stored it is not looked up again in that process.
 * Most helpers catch failures and fall back to 0, an empty string or an empty result.
 */
package com.prilanor.android.system;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.ActivityManager;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.graphics.Point;
import android.graphics.Rect;
import android.os.Build;
import android.os.Environment;
import android.provider.Settings;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.DisplayCutout;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowInsets;
import android.view.WindowManager;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.prilanor.android.data.ReflectType;
import com.prilanor.android.data.Size2D;
import com.prilanor.android.logcat.Logcat;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.lang.reflect.Method;
import java.util.HashMap;
import java.util.Properties;
import java.util.UUID;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONObject;

/**
 * Device Kits.
 * {@link Build}
 *
 * @see PackageKits
 * @see ProcessKits
 */
public class DeviceKits {
    private static final Logcat logger = Logcat.forClass(DeviceKits.class);

    /**
     * Plain HashMap keyed by "Device_UUID" and "androidId"; it is safe only because every access
     * happens inside the static synchronized getters.
     */
    private static HashMap<String, String> cache = new HashMap<>();

    private DeviceKits() {
    }

    /**
     * Case-insensitive match on Build.BRAND.
     */
    public static boolean isVivo() {
        return Build.BRAND.equalsIgnoreCase("vivo");
    }

    public static boolean isVivoX9Plus() {
        // Prefix match, so any model name that starts with this text also counts.
        return Build.MODEL.startsWith("vivo X9PLUS");
    }

    /**
     * Compares the window against the real screen size, system bars included. In landscape it
     * checks whether the content view spans the full width; in portrait it checks whether the
     * visible frame reaches the bottom. For example, a real height of 2400 with a visible frame
     * bottom of 1500 returns true.
     */
    public static boolean isKeyboardShown(@NonNull Context context, @NonNull Window window) {
        Point screenSize = getRealScreenSize(context);
        View decorView = window.getDecorView();
        int orientation = context.getResources().getConfiguration().orientation;
        // 横屏状态下检测的是有没有宽度充满整个屏幕
        if (Configuration.ORIENTATION_LANDSCAPE == orientation) {
            View contentView = decorView.findViewById(android.R.id.content);
            return screenSize.x != contentView.getWidth();
        }
        // 竖屏状态下检测的是有没有高度充满整个屏幕
        Rect rect = new Rect();
        decorView.getWindowVisibleDisplayFrame(rect);
        // Any gap below the visible frame, not only a keyboard, makes this true.
        return rect.bottom != screenSize.y;
    }

    /**
     * Returns the tag of the first property group that matches, tried in a fixed order, or "" when
     * none matches. Nothing is cached, so each isMiui, isEmui or isFlyme call repeats every
     * lookup.
     */
    private static String getRomName() {
        // N_MR1 is API 25, so releases from API 26 on query properties by reflection, and older
        // ones parse build.prop from the system root directory.
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.N_MR1) {
            // A group matches when any one of its three keys has a non-empty value.
            if (!TextUtils.isEmpty(getSystemProperty("ro.miui.ui.version.code", ""))
                    || !TextUtils.isEmpty(getSystemProperty("ro.miui.ui.version.name", ""))
                    || !TextUtils.isEmpty(getSystemProperty("ro.miui.internal.storage", ""))) {
                return "miui";
            }
            if (!TextUtils.isEmpty(getSystemProperty("ro.build.hw_emui_api_level", ""))
                    || !TextUtils.isEmpty(getSystemProperty("ro.build.version.emui", ""))
                    || !TextUtils.isEmpty(getSystemProperty("ro.confg.hw_systemversion", ""))) {
                return "emui";
            }
            // Case-sensitive substring test on the build display id.
            if (getSystemProperty("ro.build.display.id", "").contains("flyme")) {
                return "flyme";
            }
        } else {
            try {
                Properties properties = new Properties();
                File file = new File(Environment.getRootDirectory(), "build.prop");
                // The finally block closes the stream even when load throws, and an IOException
                // from opening or loading is printed and returns "".
                FileInputStream fis = new FileInputStream(file);
                try {
                    properties.load(fis);
                } finally {
                    fis.close();
                }
                // In this branch a key only has to be present; an empty value still counts, unlike
                // the non-empty test above.
                if (properties.getProperty("ro.miui.ui.version.code", null) != null
                        || properties.getProperty("ro.miui.ui.version.name", null) != null
                        || properties.getProperty("ro.miui.internal.storage", null) != null) {
                    return "miui";
                }
                if (properties.getProperty("ro.build.hw_emui_api_level", null) != null
                        || properties.getProperty("ro.build.version.emui", null) != null
                        || properties.getProperty("ro.confg.hw_systemversion", null) != null) {
                    return "emui";
                }
                if (getSystemProperty("ro.build.display.id", "").contains("flyme")) {
                    return "flyme";
                }
            } catch (IOException e) {
                e.printStackTrace();
                return "";
            }
        }
        return "";
    }

    /**
     * True only for the two brand checks; it does not use the ROM tags from getRomName.
     */
    public static boolean isCustomRom() {
        return isOppo() || isVivo();
    }

    public static boolean isEmui() {
        return "emui".equals(getRomName());
    }

    public static boolean isFlyme() {
        return "flyme".equals(getRomName());
    }

    public static boolean isMiui() {
        return "miui".equals(getRomName());
    }

    // 剩余内存
    public static long getAvailableMemory(@NonNull Context context) {
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        if (am != null) {
            ActivityManager.MemoryInfo memoryInfo = new ActivityManager.MemoryInfo();
            am.getMemoryInfo(memoryInfo);
            return memoryInfo.availMem;
        } else {
            return 0;
        }
    }

    /**
     * Device uuid wrapped in a JSON object, or an empty string if unavailable.
     */
    public static String getDeviceInfoJson(Context c) {
        // Wraps the UUID as a single-key object, for example {"device_id":"<uuid>"}; an empty UUID
        // or any exception gives "".
        try {
            JSONObject obj = new JSONObject();
            String device_id = DeviceKits.getDeviceUuid(c);
            if (TextUtils.isEmpty(device_id)) {
            } else {
                obj.put("device_id", device_id);
                return obj.toString();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "";
    }

    /**
     * Gives a random id that is created once and kept in private preferences, so it stays the same
     * across launches until the app's data is cleared.
     */
    public static synchronized String getDeviceUuid(@NonNull Context context) {
        try {
            String cKey = "Device_UUID";
            // A cache hit skips the preferences read entirely.
            if (cache.containsKey(cKey)) {
                return cache.get(cKey);
            } else {
                SharedPreferences prefs = context.getSharedPreferences("device_info", Context.MODE_PRIVATE);
                if (prefs == null) {
                    // A null preferences object returns "" without caching, so the next call tries
                    // again.
                    return "";
                }
                String uuid = prefs.getString("uuid", "");
                // The first run generates a random UUID and saves it with apply, which writes
                // asynchronously; the value is returned and cached at once.
                if (TextUtils.isEmpty(uuid)) {
                    uuid = UUID.randomUUID().toString();
                    prefs.edit().putString("uuid", uuid).apply();
                }
                cache.put(cKey, uuid);
                return uuid;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "";
    }

    /**
     * Safe insets of the display cutout.
     * On older versions a vendor notch check is used; if a notch is found,
     * the status bar and navigation bar heights are used as vertical insets.
     *
     * @see WindowInsets#getDisplayCutout()
     * @see DisplayCutout
     */
    @Nullable
    public static Rect getCutoutRect(@NonNull Window window) {
        // Set when a vendor-specific check reports a notch on pre-P releases.
        boolean m = false;
        Context context = window.getContext();
        if (!VersionKits.isAtLeastP()) {
            // Only the first matching brand or ROM branch runs, and any reflective failure leaves
            // m false, so the result is an empty Rect.
            try {
                if (isVivo()) {
                    ReflectType type = ReflectType.fromName("android.util.FtFeature");
                    m = (Boolean) type.invokeStatic("isFeatureSupport", 0x00000020);
                } else if (isOppo()) {
                    m = context.getPackageManager().hasSystemFeature("com.oppo.feature.screen.heteromorphism");
                } else if (isMiui()) {
                    ReflectType type = ReflectType.fromName("android.os.SystemProperties");
                    m = ((Integer) type.invokeStatic("getInt", "ro.miui.notch", 0)).intValue() == 1;
                } else if (isEmui()) {
                    ReflectType type = ReflectType.fromName("com.huawei.android.util.HwNotchSizeUtil");
                    m = (Boolean) type.invokeStatic("hasNotchInScreen");
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            // With a notch the insets are faked from the bars: a status bar of 72 and a navigation
            // bar of 126 give Rect(0, 72, 0, 126); without one, all four sides are 0.
            return m ? new Rect(0, getStatusBarHeight(context), 0, getNavigationBarHeight(context)) : new Rect();

        } else {
            // Root insets are null while the decor view is not attached, and only that case
            // returns null, so callers must tell null apart from an empty Rect.
            WindowInsets windowInsets = window.getDecorView().getRootWindowInsets();
            if (windowInsets != null) {
                DisplayCutout displayCutout = windowInsets.getDisplayCutout();
                if (displayCutout != null) {
                    return new Rect(displayCutout.getSafeInsetLeft(),
                            displayCutout.getSafeInsetTop(),
                            displayCutout.getSafeInsetRight(),
                            displayCutout.getSafeInsetBottom());

                } else {
                    // No cutout gives an all-zero Rect.
                    return new Rect();
                }
            } else {
                return null;
            }
        }
    }

    /**
     * Looks only at the decor view's direct children for one whose resource entry name is
     * "navigationBarBackground"; a null activity gives false.
     */
    public static boolean hasNavigationBarView(Activity activity) {
        if (activity == null) return false;
        ViewGroup vp = (ViewGroup) activity.getWindow().getDecorView();
        boolean result = false;
        if (vp != null) {
            for (int i = 0; i < vp.getChildCount(); i++) {
                // Children with id -1 (no id) are skipped before the resource name lookup.
                if (vp.getChildAt(i).getId() != -1 &&
                        "navigationBarBackground".equals(activity.getResources().getResourceEntryName(vp.getChildAt(i).getId()))) {
                    result = true;
                    break;
                }
            }
        }
        return result;
    }


    /**
     * Nonzero only when the framework defines a config_showNavigationBar resource; the dimen is
     * then read in pixels, and any exception is logged and gives 0.
     */
    public static int getNavigationBarHeight(@NonNull Context context) {
        int navigationBarHeight = 0;
        try {
            int id = context.getResources().getIdentifier("config_showNavigationBar", "bool", "android");
            if (id != 0) {
                id = context.getResources().getIdentifier("navigation_bar_height", "dimen", "android");
                navigationBarHeight = context.getResources().getDimensionPixelSize(id);
            }
        } catch (Exception e) {
            logger.error(e);
        }
        return navigationBarHeight;
    }

    /**
     * real device screen size.
     */
    private static Point getRealScreenSize(Context context) {
        // Stays (0, 0) when no window manager is available.
        Point point = new Point();
        WindowManager windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        if (windowManager == null) return point;
        // The real size includes the status and navigation bar areas.
        windowManager.getDefaultDisplay().getRealSize(point);
        return point;
    }

    public static int getCpuCount() {
        return Runtime.getRuntime().availableProcessors();
    }

    /**
     * Screen height from the default display metrics.
     *
     * @see DisplayMetrics
     */
    public static int getScreenHeight(Context c) {
        // Height in pixels from the default display's metrics.
        WindowManager wm = (WindowManager) c.getSystemService(Context.WINDOW_SERVICE);
        DisplayMetrics dm = new DisplayMetrics();
        wm.getDefaultDisplay().getMetrics(dm);
        return dm.heightPixels;
    }

    /**
     * Screen size of the default display.
     *
     * @return {@link Size2D}.
     */
    public static Size2D getScreenSize(@NonNull Context c) {
        // Uses isReal = false, which gives the display size without the areas that getRealSize
        // adds.
        return getScreenSize(c, false);
    }

    public static Size2D getScreenSize(Context c, boolean isReal) {
        WindowManager wm = (WindowManager) c.getSystemService(Context.WINDOW_SERVICE);
        Point p = new Point();
        // Releases up to HONEYCOMB fall back to the display's width and height getters, whatever
        // isReal is.
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.HONEYCOMB) {
            if (isReal) {
                wm.getDefaultDisplay().getRealSize(p);
            } else {
                wm.getDefaultDisplay().getSize(p);
            }
        } else {
            p.x = wm.getDefaultDisplay().getWidth();
            p.y = wm.getDefaultDisplay().getHeight();
        }
        return new Size2D(p.x, p.y);
    }

    public static int getStatusBarHeight(Context context) {
        int statusBarHeight = 0;
        try {
            // getIdentifier returns 0 when the dimen is missing, and getDimensionPixelSize then
            // throws; the catch logs this and the method returns 0.
            int id = context.getResources().getIdentifier("status_bar_height", "dimen", "android");
            statusBarHeight = context.getResources().getDimensionPixelSize(id);
        } catch (Exception e) {
            logger.error(e);
        }
        return statusBarHeight;
    }

    @SuppressLint("HardwareIds")
    public static synchronized String getAndroidId(@NonNull Context context) {
        String androidId;
        String key = "androidId";
        if (cache.containsKey(key)) {
            androidId = cache.get(key);
        } else {
            androidId = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
            cache.put(key, androidId);
        }
        return androidId;
    }

    /**
     * Device id, currently the Android id.
     */
    @SuppressLint("HardwareIds")
    public static String getDeviceId(@NonNull Context context) {
        // Gives the same value as getAndroidId, including its cached null.
        return getAndroidId(context);
    }

    /**
     * Calls the system class's static get(key, default) by reflection; any exception, such as a
     * missing class or method, returns defValue.
     */
    public static String getSystemProperty(String property, String defValue) {
        Class<?> systemProperties = null;
        try {
            systemProperties = Class.forName("android.os.SystemProperties");
            Method m = systemProperties.getMethod("get", new Class[]{String.class, String.class});
            // The target method is static, so the receiver argument is ignored.
            return (String) m.invoke(systemProperties, new Object[]{property, defValue});
        } catch (Exception e) {
            return defValue;
        }
    }

    public static String getUserAgent() {
        // The http.agent system property, or "" when it is not set.
        return System.getProperty("http.agent", "");
    }

    /**
     * 获取总内存
     */
    public static long getTotalMemory(@NonNull Context context) {
        // Total memory in bytes from ActivityManager, or 0 when the service is unavailable.
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        if (am != null) {
            ActivityManager.MemoryInfo memoryInfo = new ActivityManager.MemoryInfo();
            am.getMemoryInfo(memoryInfo);
            return memoryInfo.totalMem;
        } else {
            return 0;
        }
    }

    public static boolean isOppo() {
        // Case-insensitive match on Build.BRAND.
        return Build.BRAND.equalsIgnoreCase("oppo");
    }

    /**
     * True as soon as a file named su exists in any of the five listed directories; nothing else
     * is checked.
     */
    public static boolean isRooted() {
        String[] p = {"/system/bin/", "/system/xbin/", "/system/sbin/", "/sbin/", "/vendor/bin/"};
        int i = 0;
        while (i < 5) {
            File f = new File(p[i] + "su");
            if (f.exists()) {
                return true;
            }
            i++;
        }
        return false;
    }

    /**
     * Check whether the current VM supports multidex, judged by the major and minor
     * numbers of {@code java.vm.version}.
     */
    public static boolean isMultidexSupported() {
        String vmVersion = System.getProperty("java.vm.version");
        boolean isDex = false;
        if (!TextUtils.isEmpty(vmVersion)) {
            // matches() needs the whole string to be major.minor with an optional .patch, so a
            // suffix such as "2.1.0-x" fails and gives false.
            Matcher matcher = Pattern.compile("(\\d+)\\.(\\d+)(\\.\\d+)?").matcher(vmVersion);
            if (matcher.matches()) {
                try {
                    int major = Integer.parseInt(matcher.group(1));
                    int minor = Integer.parseInt(matcher.group(2));
                    // "2.1.0" gives major 2 and minor 1, so true, and "3.0" is true; "1.6.0" and
                    // "2.0.1" give false.
                    isDex = major > 2 || (major == 2 && minor >= 1);
                } catch (NumberFormatException e) {
                    logger.debug(e);
                }
            }
        }

        logger.info("VM with version " + vmVersion + (isDex ? " has multidex support" : " does not have multidex support"));
        return isDex;
    }
}
