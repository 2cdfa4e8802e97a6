/*
 * Builds the logging pipeline once from LoggerOptions and then routes each log call through it.
 * The constructor sets the pool cap and collects the handlers, printers and stack filters. It
 * hands them to BasePrintHandler.configure as one PrintHandleConfig and links the handlers into a
 * chain. log drops calls below the configured level, fills a pooled LogPrintRequest and passes it
 * to the chain head.
 */
package com.prilanor.android.logcat.core

import com.prilanor.android.logcat.convert.GsonConverter
import com.prilanor.android.logcat.convert.JsonConverter
import com.prilanor.android.logcat.handle.BasePrintHandler
import com.prilanor.android.logcat.handle.BundlePrintHandler
import com.prilanor.android.logcat.handle.CollectionPrintHandler
import com.prilanor.android.logcat.handle.IntentPrintHandler
import com.prilanor.android.logcat.handle.MapPrintHandler
import com.prilanor.android.logcat.handle.ObjectPrintHandler
import com.prilanor.android.logcat.handle.StringPrintHandler
import com.prilanor.android.logcat.handle.ThrowablePrintHandler
import com.prilanor.android.logcat.handle.UriPrintHandler
import com.prilanor.android.logcat.handle.config.PrintHandleConfig
import com.prilanor.android.logcat.handle.wrap.DefaultLogInvokeStackFilter
import com.prilanor.android.logcat.handle.wrap.ILogInvokeStackFilter
import com.prilanor.android.logcat.printer.ILogPrinter
import kotlin.properties.Delegates

/**
 * 类简介：对外逻辑实现
 */
internal class LoggerCore(config: LoggerOptions) {

    private val options = config

    private val tag = config.tag ?: "logger"

    /**
     * 日志打印处理器链表头
     * */
    private var mPrintHandlerChain: BasePrintHandler by Delegates.notNull()

    init {
        // Zero or negative sizes keep the current cap; the cap lives in LogPrintRequest's
        // companion, so it applies to every LoggerCore.
        if (config.maxPoolSize > 0) {
            LogPrintRequest.maxPoolSize = config.maxPoolSize
        }
        val handlers = createHandlers()
        val printers = createPrinters()
        val filters = createStackFilters()
        val tagFilters = config.tagFilters
        val showThreadName = config.showThreadName
        val showTimestamp = config.showTimestamp
        val showStackTrace = config.showStackTrace
        val converter: JsonConverter = config.converter ?: GsonConverter()
        // The flag after the converter is true only when more than one distinct printer was
        // supplied.
        val printConfig = PrintHandleConfig(
                printers,
                tagFilters,
                showThreadName,
                showTimestamp,
                showStackTrace,
                converter,
                printers.size > 1,
                filters
        )
        // The config goes to BasePrintHandler itself, not to a single handler instance.
        BasePrintHandler.configure(printConfig)
        linkHandlers(handlers)
    }

    private fun linkHandlers(handlers: List<BasePrintHandler>) {
        val handlerSize = handlers.size
        // Each handler from index 1 on becomes the successor of the one before it; with no custom
        // handlers, String links to Throwable, and so on until Uri links to Object, the last.
        for (index in 0 until handlerSize) {
            if (index == 0) {
                continue
            }
            handlers[index - 1].setChain(handlers[index])
        }
        /**赋值成首个处理器*/
        mPrintHandlerChain = handlers[0]
    }

    private fun createStackFilters(): List<ILogInvokeStackFilter> {
        return mutableListOf<ILogInvokeStackFilter>().apply {
            options.stackFilters?.run { addAll(this) }
            // The default filter always comes last, after any custom ones.
            add(DefaultLogInvokeStackFilter())
        }
    }

    private fun createPrinters(): Set<ILogPrinter> {
        // A set, so a printer listed twice is kept once.
        return mutableSetOf<ILogPrinter>().apply {
            options.printers?.run { addAll(this) }
        }
    }

    private fun createHandlers(): MutableList<BasePrintHandler> {
        return mutableListOf<BasePrintHandler>().apply {
            // Custom handlers go first so they see requests before the built-ins; the built-ins
            // make the list non-empty, which keeps handlers[0] valid.
            options.handlers?.run { addAll(this) }
            /*字符串*/
            add(StringPrintHandler())
            /*异常*/
            add(ThrowablePrintHandler())
            /*Bundle*/
            add(BundlePrintHandler())
            /*Intent*/
            add(IntentPrintHandler())
            /*Map*/
            add(MapPrintHandler())
            /*集合*/
            add(CollectionPrintHandler())
            /*Uri*/
            add(UriPrintHandler())
            /*其它对象，兜底*/
            add(ObjectPrintHandler())
        }
    }


    fun log(
            logLevel: LoggerLevel,
            thisTag: String?,
            message: Any
    ) {
        // Values strictly below the configured level's value are dropped; equal values are
        // printed.
        if (logLevel.value < options.level.value) {
            return
        }
        val logRequest = LogPrintRequest.obtain()
        logRequest.fill(logLevel, thisTag ?: tag, message)
        mPrintHandlerChain.print(logRequest)
    }
}
