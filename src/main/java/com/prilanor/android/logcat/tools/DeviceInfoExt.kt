package com.prilanor.android.logcat.tools

import android.content.Context
import android.content.pm.PackageManager
import android.os.Build

/**
 * Get application version name.
 * Read from PackageManager, empty string if unavailable.
 */
@Suppress("DEPRECATION")
fun getAppVersionName(context: Context): String {
    // A missing package manager, an unknown package or a null version name all give an empty
    // string, so callers never receive null.
    return try {
        context.packageManager?.getPackageInfo(context.packageName, 0)
            ?.versionName ?: ""
    } catch (e: PackageManager.NameNotFoundException) {
        ""
    }
}

/**
 * Get device brand (e.g., "Xiaomi", "Samsung").
 */
fun getBrand(): String {
    // The elvis keeps these getters non-null even if the platform leaves the field unset.
    return Build.BRAND ?: ""
}

/**
 * Get device model (e.g., "Pixel 6", "Galaxy S21").
 */
fun getModel(): String {
    return Build.MODEL ?: ""
}

/**
 * Get Android OS version string.
 */
fun getOsVersion(): String {
    return Build.VERSION.RELEASE ?: ""
}
