/*
 * Filters log calls by level and passes the rest to LogFileWriteHelper; create starts from default
 * options and applies a configuration block to them before constructing the printer.
 */
package com.prilanor.android.logcat.printer.file

import com.prilanor.android.logcat.core.LoggerLevel
import com.prilanor.android.logcat.formatter.Formatter
import com.prilanor.android.logcat.printer.ILogPrinter

open class LogFilePrinter(opts: LogFileOptions) : ILogPrinter {
    companion object {
        fun create(init: LogFileOptions.() -> Unit): LogFilePrinter {
            return LogFilePrinter(LogFileOptions().also(init))
        }
    }

    private val formatter: Formatter = opts.formatter
    /**
     * Formatter and enable are copied once here, so later changes to the options object do not
     * affect them.
     */
    private val enabled: Boolean = opts.enable
    private val options = opts

    override fun getFormatter(): Formatter = formatter

    override fun isEnabled(): Boolean = enabled

    /**
     * filterLogLevel is read on every call, so later changes take effect; a level whose value is
     * below it is dropped.
     */
    override fun print(logLevel: LoggerLevel, tag: String, msg: String) {
        // Only print if logLevel is allowed
        if (logLevel.value < options.filterLogLevel.value) return
        writeLog(logLevel, tag, msg)
    }

    protected open fun writeLog(logLevel: LoggerLevel, tag: String, msg: String) {
        LogFileWriteHelper.log(logLevel, tag, msg)
    }
}
