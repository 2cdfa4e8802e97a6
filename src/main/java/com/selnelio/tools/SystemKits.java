/*
 * Static device and locale helpers: init records whether the app is debuggable and identifies the
 * vendor ROM from system properties, and the is* methods answer from that stored state or from
 * Build fields. Other methods send media-scanner broadcasts, save bitmaps as JPEG, read the
 * configured language and fetch a string under a temporary locale. init must run before
 * isDebuggable, isMiui or isEmui, which otherwise return false.
 */
package com.selnelio.tools;

import android.annotation.SuppressLint;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.os.Looper;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.StringRes;

import com.prilanor.android.logcat.Logcat;
import com.prilanor.android.tools.common.helper.SuperFileProviderHelpler;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Locale;
import java.util.Properties;

@Deprecated
public final class SystemKits {
    static {
        // Builds a logger for the class when it is first loaded; nothing is logged.
        Logcat.forClass(SystemKits.class);
    }

    /**
     * Set by init from FLAG_DEBUGGABLE; stays false when ApplicationInfo is null.
     */
    private static boolean debuggable;
    /**
     * One of "sys_miui", "sys_emui" or "sys_flyme", or null when init was not called or no ROM
     * matched.
     */
    private static String romType;
    private static Application application;

    private SystemKits() {
    }

    public static void init(@NonNull Application application) {
        SystemKits.application = application;
        ApplicationInfo info = application.getApplicationInfo();
        debuggable = (null != info) && (0 != (info.flags & ApplicationInfo.FLAG_DEBUGGABLE));
        // Runs after the field assignment because the property reads go through the stored
        // Application.
        detectRom();
    }

    private static String getRomDisplayId() {
        return SystemPropertiesProxy.get(application, "ro.build.display.id", "");
    }

    /**
     * 根据系统属性识别MIUI、EMUI或Flyme
     */
    private static void detectRom() {
        try {
            // From Oreo the properties come from SystemPropertiesProxy; earlier releases parse
            // build.prop under the system root directory instead. In both paths a ROM matches when
            // any one of its three keys is set, MIUI is checked before EMUI, and Flyme is found
            // only by "flyme" in the display id.
            if (isOreoOrLater()) {
                if (!(TextUtils.isEmpty(SystemPropertiesProxy.get(application, "ro.miui.ui.version.code", "")) &&
                        TextUtils.isEmpty(SystemPropertiesProxy.get(application, "ro.miui.ui.version.name", "")) &&
                        TextUtils.isEmpty(SystemPropertiesProxy.get(application, "ro.miui.internal.storage", "")))) {
                    romType = "sys_miui";
                } else if (!(TextUtils.isEmpty(SystemPropertiesProxy.get(application, "ro.build.hw_emui_api_level", "")) &&
                        TextUtils.isEmpty(SystemPropertiesProxy.get(application, "ro.build.version.emui", "")) &&
                        TextUtils.isEmpty(SystemPropertiesProxy.get(application, "ro.confg.hw_systemversion", "")))) {
                    romType = "sys_emui";
                } else if (getRomDisplayId().toLowerCase().contains("flyme")) {
                    romType = "sys_flyme";
                }
            } else {
                Properties prop = new Properties();
                try (FileInputStream in = new FileInputStream(new File(Environment.getRootDirectory(), "build.prop"))) {
                    prop.load(in);
                }
                if (!(prop.getProperty("ro.miui.ui.version.code", null) == null &&
                        prop.getProperty("ro.miui.ui.version.name", null) == null &&
                        prop.getProperty("ro.miui.internal.storage", null) == null)) {
                    romType = "sys_miui";
                } else if (!(prop.getProperty("ro.build.hw_emui_api_level", null) == null &&
                        prop.getProperty("ro.build.version.emui", null) == null &&
                        prop.getProperty("ro.confg.hw_systemversion", null) == null)) {
                    romType = "sys_emui";
                } else if (getRomDisplayId().toLowerCase().contains("flyme")) {
                    romType = "sys_flyme";
                }
            }
        } catch (IOException e) {
            // An unreadable build.prop is only printed, leaving romType unchanged.
            e.printStackTrace();
        }
    }

    public static void scanMediaFile(@NonNull Context context, @NonNull String path, @NonNull String mimeType) {
        scanMediaFile(context, path);
    }

    /**
     * 更新媒体库，将指定的媒体文件更新到媒体库里面
     */
    public static void scanMediaFile(@NonNull Context context, @NonNull String mediaFile) {
        scanMediaFile(context, mediaFile, false);
    }

    public static void scanMediaFile(@NonNull Context context, @NonNull String mediaFile, boolean useFileProvider) {
        // A null context returns without sending anything.
        if (context == null) {
            return;
        }

        Intent scan = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
        Uri uri = null;
        if (useFileProvider) {
            uri = SuperFileProviderHelpler.getUri(context, mediaFile);
        } else {
            uri = Uri.fromFile(new File(mediaFile));
        }
        scan.setData(uri);
        context.sendBroadcast(scan);
    }

    /**
     * 保存位图到JPEG
     */
    public static void saveJpegAndScan(Context context, Bitmap bitmap, String path) {
        File file = new File(path);
        // Any existing file is removed first; write errors are only printed, and the scan
        // broadcast is sent whether or not writing succeeded.
        if (file.exists()) {
            file.delete();
        }
        try (FileOutputStream fos = new FileOutputStream(file)) {
            // Quality 100 is the highest JPEG quality Bitmap.compress accepts.
            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, fos);
            fos.flush();
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
        scanMediaFile(context, path);
    }

    /**
     * Full-screen and translucent-status windows (API 19+) do not resize for the soft keyboard,
     * so KeyboardAssistant has to size their content.
     */
    public static boolean needsKeyboardPatch() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT;
    }

    public static boolean isDebuggable() {
        return debuggable;
    }

    public static boolean isEmui() {
        return "sys_emui".equals(romType);
    }

    public static boolean isMiui() {
        return "sys_miui".equals(romType);
    }

    public static boolean isVivoDevice() {
        String model = Build.MODEL;
        // Case-sensitive: matches models starting with "vivo" or containing "VIVO" anywhere.
        return (model.startsWith("vivo") || model.contains("VIVO"));
    }

    public static boolean isOppoDevice() {
        // Also true for any model isVivoDevice accepts.
        return Build.MODEL.startsWith("OPPO") || isVivoDevice();
    }

    public static boolean isOppo() {
        return Build.BRAND.equalsIgnoreCase("oppo");
    }

    public static boolean isRedmiNote3() {
        return "REDMI NOTE 3".equalsIgnoreCase(Build.MODEL);
    }

    public static boolean isMi5c() {
        return "MI 5C".equalsIgnoreCase(Build.MODEL);
    }

    /**
     * 判断设备是否为海外版本
     */
    public static boolean isOverseas(@NonNull Context context) {
        if (context == null) {
            return false;
        }

        // Both helpers compare only the language code, so any zh locale counts as not overseas,
        // and a null context gives false.
        return !isSimplifiedChinese(context) && !isTraditionalChinese(context);
    }

    public static boolean isSimplifiedChinese(@NonNull Context context) {
        if (context == null) {
            return true;
        }

        Configuration config = context.getResources().getConfiguration();

        Locale zhHkLoc = Locale.SIMPLIFIED_CHINESE;

        // Only the language part is compared, so this matches any zh locale whatever its country.
        return zhHkLoc.getLanguage().equals(config.locale.getLanguage());
    }

    public static boolean isTraditionalChinese(@NonNull Context context) {
        if (context == null) {
            return true;
        }

        Configuration config = context.getResources().getConfiguration();

        Locale zhHkLoc = Locale.TRADITIONAL_CHINESE;

        // Same language-only comparison as isSimplifiedChinese.
        return zhHkLoc.getLanguage().equals(config.locale.getLanguage());
    }

    @SuppressLint("NewApi")
    public static int getLanguageCode(@NonNull Context context) {
        Configuration config = context.getResources().getConfiguration();
        Locale locale;
        // Above Marshmallow the first entry of the locale list is used; older releases read the
        // single locale field.
        if (Build.VERSION_CODES.M < Build.VERSION.SDK_INT) {
            locale = config.getLocales().get(0);
        } else {
            locale = config.locale;
        }

        // Non-zh locales map to an empty string and return 0; zh_CN returns 1, zh_HK and zh_TW
        // return 2, and zh with no country returns 0.
        String lang = "zh".equals(locale.getLanguage()) ? locale.getCountry().toLowerCase() : "";
        if (lang.contains("cn")) {
            return 1;
        } else if (lang.contains("hk") || lang.contains("tw")) {
            return 2;
        } else {
            return 0;
        }
    }

    public static boolean isMainThread() {
        // A thread without a Looper gets null here and is reported as not main.
        return Looper.myLooper() == Looper.getMainLooper();
    }

    public static String getStringInLocale(@NonNull Context context, Locale locale, @StringRes int strRes) {
        Configuration config = context.getResources().getConfiguration();
        Locale original = config.locale;

        // The Resources configuration is switched to the target locale only long enough to read
        // the string, then restored, so later lookups use the original locale.
        config.locale = locale;
        context.getResources().updateConfiguration(config, context.getResources().getDisplayMetrics());
        String value = context.getResources().getString(strRes);
        config.locale = original;
        context.getResources().updateConfiguration(config, context.getResources().getDisplayMetrics());

        return value;
    }

    public static boolean isLollipopOrLater() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP;
    }

    public static boolean isMarshmallowOrLater() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.M;
    }

    public static boolean isNougatOrLater() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.N;
    }

    public static boolean isOreoOrLater() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.O;
    }

    public static boolean isHoneycombOrLater() {
        return Build.VERSION_CODES.HONEYCOMB <= Build.VERSION.SDK_INT;
    }

    public static boolean isKitKatOrLater() {
        return Build.VERSION_CODES.KITKAT <= Build.VERSION.SDK_INT;
    }
}
