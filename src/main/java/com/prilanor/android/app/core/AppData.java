/*
 * Keeps app-wide settings in the private preferences file config.ini through one static instance
 * bound to the application that ApplicationBase publishes, and every static method goes through
 * that instance. The initialized and version flags are read only once, when the instance is built.
 * markInitialized therefore writes the stored keys, but the getters report the new state only
 * after a new process builds a new instance.
 */
package com.prilanor.android.app.core;

import android.app.Activity;
import android.app.Application;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.prilanor.android.data.StringPreferences;
import com.prilanor.android.logcat.Logcat;
import com.prilanor.android.system.VersionKits;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

/**
 * 应用的配置数据
 */
public class AppData {

    private final static Map<Application, AppData> instMap = new HashMap<>();

    // 禁止修改
    private static AppData instance = new AppData(ApplicationBase.getInstance());

    private final Application application;
    private final StringPreferences preferences;

    private boolean initialized;

    private boolean versionCurrent;

    static {
        Logcat.forClass(AppData.class);
    }

    /**
     * Runs when the class initializes its static instance with ApplicationBase.getInstance().
     * getSharedPreferences needs the base context, and ApplicationBase's own first use of AppData
     * comes after setInstance and super.attachBaseContext.
     */
    private AppData(Application application) {
        this.application = application;
        preferences = new StringPreferences(application.getSharedPreferences("config.ini",
                Activity.MODE_PRIVATE));
        initialized = preferences.contains("initialized");
        // The key is version followed by the current version value. If that value is 12, for
        // example, the key checked is version12, so the first start of a new version sees false.
        versionCurrent = preferences.contains("version" + VersionKits.getVersion(application));
    }

    @SuppressWarnings("unused")
    public static boolean contains(@NonNull String key) {
        return instance.preferences.contains(key);
    }

    @SuppressWarnings("unused")
    public static <T extends Serializable> T getData(@NonNull String key, @NonNull Class<T> type, @Nullable T defaultValue) {
        return instance.preferences.get(key, type, defaultValue);
    }

    @SuppressWarnings("unused")
    public static void putData(@NonNull String key, Serializable value) {
        instance.preferences.put(key, value);
    }

    public static void setFlag(@NonNull String key) {
        // Stores true, but readers in this class only test whether the key exists.
        instance.preferences.put(key, true);
    }

    static void markInitialized() {
        setFlag("initialized");
        setFlag("version" + VersionKits.getVersion(instance.application));
    }

    public static boolean isInitialized() {
        return instance.initialized;
    }

    public static boolean isVersionCurrent() {
        return instance.versionCurrent;
    }
}
