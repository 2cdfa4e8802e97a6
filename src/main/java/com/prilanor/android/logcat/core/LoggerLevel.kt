package com.prilanor.android.logcat.core

/**
 * Log levels in rising order; value is the android.util.Log priority and tag its letter.
 */
enum class LoggerLevel(val value: Int, val tag: String) {
    VERBOSE(2, "V"),
    DEBUG(3, "D"),
    INFO(4, "I"),
    WARN(5, "W"),
    ERROR(6, "E")
}
