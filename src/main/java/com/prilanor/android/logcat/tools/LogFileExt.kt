package com.prilanor.android.logcat.tools

import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Locale

/**
 * Build log file name based on current date.
 *
 * @param isAndroid whether to generate Android log file name
 * @return e.g. "yyyy-MM-dd_local.log" or "yyyy-MM-dd_android.log"
 */
fun buildLogFileName(isAndroid: Boolean): String {
    // The date uses the device's default locale and time zone, so each local calendar day maps to
    // one file name.
    val dateStr = SimpleDateFormat("yyyy-MM-dd", Locale.getDefault())
        .format(Calendar.getInstance().time)
    // For example, isAndroid true gives "<date>_android.log".
    val suffix = if (isAndroid) "_android.log" else "_local.log"
    return "$dateStr$suffix"
}
