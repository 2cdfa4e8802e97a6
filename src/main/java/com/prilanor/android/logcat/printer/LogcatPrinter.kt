package com.prilanor.android.logcat.printer

import android.util.Log
import com.prilanor.android.logcat.core.LoggerLevel
import com.prilanor.android.logcat.formatter.Formatter
import com.prilanor.android.logcat.formatter.SimpleFormatterImpl

/**
 * Prints to android.util.Log when debuggable, levels from filterLevel up. Logcat cuts entries
 * near 4 KB, so longer text goes out in pieces.
 */
class LogcatPrinter(
    private val formatter: Formatter = SimpleFormatterImpl,
    private val debuggable: Boolean,
    private val filterLevel: LoggerLevel = LoggerLevel.VERBOSE
) : ILogPrinter {

    companion object {
        private const val MAX_LENGTH = 4000
    }

    override fun getFormatter(): Formatter = formatter

    override fun isEnabled(): Boolean = debuggable

    override fun print(logLevel: LoggerLevel, tag: String, msg: String) {
        if (logLevel.value < filterLevel.value) return
        var start = 0
        while (start < msg.length) {
            val end = minOf(msg.length, start + MAX_LENGTH)
            Log.println(logLevel.value, tag, msg.substring(start, end))
            start = end
        }
        if (msg.isEmpty()) {
            Log.println(logLevel.value, tag, msg)
        }
    }
}
