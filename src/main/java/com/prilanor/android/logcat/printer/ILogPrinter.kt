package com.prilanor.android.logcat.printer

import com.prilanor.android.logcat.core.LoggerLevel
import com.prilanor.android.logcat.formatter.Formatter

/**
 * One output of the logger (logcat, file, report). The text it gets is already laid out with its
 * formatter; a printer that is not enabled gets nothing.
 */
interface ILogPrinter {

    fun getFormatter(): Formatter

    fun isEnabled(): Boolean

    fun print(logLevel: LoggerLevel, tag: String, msg: String)
}
