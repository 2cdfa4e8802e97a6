package com.prilanor.android.logcat.handle.config

import com.prilanor.android.logcat.convert.JsonConverter
import com.prilanor.android.logcat.handle.wrap.ILogInvokeStackFilter
import com.prilanor.android.logcat.printer.ILogPrinter

/**
 * What every print handler shares: the printers, the layout switches, the JSON converter, whether
 * formatted text is cached across printers, and the stack filters that find the caller.
 */
class PrintHandleConfig(
    private val printers: Set<ILogPrinter>,
    val tagFilters: List<String>?,
    val showThreadName: Boolean,
    val showTimestamp: Boolean,
    val showStackTrace: Boolean,
    private val converter: JsonConverter,
    private val useCacheOpt: Boolean,
    val stackFilters: List<ILogInvokeStackFilter>
) {
    private val printerList: List<ILogPrinter> = printers.toList()

    fun getLogPrinterList(): List<ILogPrinter> = printerList

    fun isUseCacheOptEnabled(): Boolean = useCacheOpt

    fun isJsonEnabled(): Boolean = true

    fun getJsonConverter(): JsonConverter = converter
}
