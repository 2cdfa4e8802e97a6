package com.prilanor.android.media.ui.modul.edit.video.utils

import kotlin.math.roundToInt

object MakeTimeUtils {
    /**
     * Formats a duration given in milliseconds as zero-padded "minutes:seconds".
     */
    fun formatTime(ms: Long): String {
        val oneMin = 60 * 1000
        // Integer division truncates, so 125_900 ms gives minute 2 and second 5, shown as "02:05";
        // minutes are not capped at 59.
        val minute = ms / oneMin
        val second = (ms % oneMin / 1000).toDouble().roundToInt()
        var str = if (minute < 10) "0" else ""  // 分钟
        str += "$minute:"
        str += if (second < 10) "0" else ""  // 秒
        str += second
        return str
    }
}
