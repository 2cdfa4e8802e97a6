package com.prilanor.android.logcat.handle.wrap

import com.prilanor.android.logcat.formatter.Formatter
import com.prilanor.android.logcat.handle.config.PrintHandleConfig
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

/**
 * Builds the frame of one log entry for a formatter: header, the thread, time and caller lines
 * the config asks for, the body format (one %s for the content) and the footer. Text taken from
 * the thread or the stack has its % doubled, so only the body placeholder stays.
 */
class LogContentWrapHelper(private val config: PrintHandleConfig) {

    private fun escape(text: String) = text.replace("%", "%%")

    private fun findCaller(): StackTraceElement? {
        val filters = config.stackFilters
        return Throwable().stackTrace.firstOrNull { element ->
            element.className != LogContentWrapHelper::class.java.name
                    && filters.none { it.isLoggerFrame(element) }
        }
    }

    fun wrapLogContent(formatter: Formatter): String {
        val separator = Formatter.lineSeparator
        val indent = formatter.getIndent()
        return StringBuilder().apply {
            append(formatter.getHeader()).append(separator)
            if (config.showThreadName) {
                append(indent).append("Thread: ").append(escape(Thread.currentThread().name)).append(separator)
            }
            if (config.showTimestamp) {
                val time = SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSS", Locale.ROOT).format(Date())
                append(indent).append("Time: ").append(time).append(separator)
            }
            if (config.showStackTrace) {
                findCaller()?.let {
                    append(indent).append("at ").append(escape(it.toString())).append(separator)
                }
            }
            append(formatter.getBodyFormat()).append(separator)
            append(formatter.getFooter())
        }.toString()
    }
}
