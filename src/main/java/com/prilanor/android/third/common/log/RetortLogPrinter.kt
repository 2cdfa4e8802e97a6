/*
 * Sends log lines from the logcat printer pipeline on to an IReportLog. print hands each line to
 * report, which picks the IReportLog method that matches the LoggerLevel. isEnabled is true only
 * when a reporter exists and the enabled flag is set.
 */
package com.prilanor.android.third.common.log

import com.prilanor.android.logcat.core.LoggerLevel
import com.prilanor.android.logcat.formatter.Formatter
import com.prilanor.android.logcat.formatter.SimpleFormatterImpl
import com.prilanor.android.logcat.printer.ILogPrinter

class RetortLogPrinter private constructor(
    private val reportApi: IReportLog? = null,
    private val enabled: Boolean
) : ILogPrinter {
    
    companion object
    
    private fun report(
        level: LoggerLevel,
        tag: String,
        msg: String
    ) {
        // With no reporter, the line is dropped without error.
        reportApi ?: return
        when(level) {
            LoggerLevel.ERROR -> reportApi.e(tag, msg)
            LoggerLevel.WARN -> reportApi.w(tag, msg)
            LoggerLevel.INFO -> reportApi.i(tag, msg)
            LoggerLevel.DEBUG -> reportApi.d(tag, msg)
            LoggerLevel.VERBOSE -> reportApi.v(tag, msg)
            else -> { }
        }
    }
    
    override fun getFormatter(): Formatter {
        // Every instance returns the one shared simple formatter.
        return SimpleFormatterImpl.getInstance()
    }
    
    /**
     * 上传日志接口必须不为空，否则关闭上传功能
     * */
    override fun isEnabled(): Boolean = reportApi != null && enabled
    
    /**
     * The call goes straight to report, so only a null reportApi stops reporting here; the enabled
     * flag is not read on this path.
     */
    override fun print(logLevel: LoggerLevel, tag: String, msg: String) {
        report(logLevel, tag, msg)
    }
}
