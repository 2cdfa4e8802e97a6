package com.prilanor.android.module.common.tools

import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

object TimestampExt {

    /**
     * 扩展函数：格式化 Long 类型的时间戳
     *
     * @param pattern 时间格式，例如 "yyyy-MM-dd HH:mm:ss"
     * @return 格式化后的时间字符串
     */
    fun formatTimestamp(timestamp: Long, pattern: String): String {
        // A new formatter is built on every call because SimpleDateFormat is not thread-safe. The
        // time zone is the device default.
        val dateFormat = SimpleDateFormat(pattern, Locale.CHINA)
        return dateFormat.format(Date(timestamp))
    }
}
