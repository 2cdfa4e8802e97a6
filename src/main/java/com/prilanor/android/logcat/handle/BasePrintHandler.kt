/*
 * Base of a chain of print handlers, where each concrete handler decides through accepts() whether
 * it formats a request or passes it to the next handler. print() runs beforePrint, gives up if no
 * printers are configured, then either forwards or formats the request and writes it to every
 * enabled printer. The configuration and wrap helper are static, so configure() must run before
 * any print and affects all handlers at once. When JSON is enabled, subclasses format with
 * formatContent; otherwise formatRequest is used. A per-instance cache keyed by formatter lets
 * printers that share a formatter reuse text within one pass.
 */
package com.prilanor.android.logcat.handle

import com.prilanor.android.logcat.convert.JsonConverter
import com.prilanor.android.logcat.core.LogPrintRequest
import com.prilanor.android.logcat.formatter.Formatter
import com.prilanor.android.logcat.handle.config.PrintHandleConfig
import com.prilanor.android.logcat.handle.wrap.LogContentWrapHelper
import com.prilanor.android.logcat.printer.ILogPrinter
import kotlin.properties.Delegates
import kotlin.properties.ReadWriteProperty

/**
 * 基础打印handler
 */
abstract class BasePrintHandler {

    companion object {

        /**
         * A notNull delegate, so reading printHandleConfig before configure() throws
         * IllegalStateException.
         */
        private val printHandleConfigDelegate: ReadWriteProperty<Any, PrintHandleConfig> = Delegates.notNull()

        var printHandleConfig by printHandleConfigDelegate
            private set

        private val logContentWrapHelperDelegate: ReadWriteProperty<Any, LogContentWrapHelper> = Delegates.notNull()

        var logContentWrapHelper: LogContentWrapHelper by logContentWrapHelperDelegate
            private set

        @JvmStatic
        fun configure(config: PrintHandleConfig) {
            printHandleConfig = config
            logContentWrapHelper = LogContentWrapHelper(printHandleConfig)
        }
    }

    /**
     * The next handler in the chain. While it is null, requests this handler rejects are dropped.
     */
    private var chain: BasePrintHandler? = null

    fun setChain(chain: BasePrintHandler) {
        this.chain = chain
    }

    /**
     * 缓存打印内容
     */
    private val printContentCache: MutableMap<Formatter, String> by lazy(LazyThreadSafetyMode.SYNCHRONIZED) {
        mutableMapOf()
    }

    /**
     * Per-instance monitor around the printer loop, so two threads printing through the same
     * handler cannot interleave cache writes and clears.
     */
    private val lock = Any()

    protected val jsonConverter: JsonConverter
        get() {
            return printHandleConfig.getJsonConverter()
        }

    protected fun isJsonEnabled(): Boolean {
        return printHandleConfig.isJsonEnabled()
    }

    protected fun clearPrintContentCache() = printContentCache.clear()

    /**
     * The result is passed to String.format with exactly one argument, so any literal percent sign
     * in the template must appear as %%.
     */
    protected open fun getFormatTemplate(formatter: Formatter): String =
        logContentWrapHelper.wrapLogContent(formatter)

    abstract fun formatContent(logFormatter: Formatter, request: LogPrintRequest): String

    /**
     * Plain path: the message is inserted through its toString(), with no JSON conversion.
     */
    protected open fun formatRequest(logFormatter: Formatter, request: LogPrintRequest): String =
        String.format(getFormatTemplate(logFormatter), request.message.toString())

    protected fun forwardToChain(request: LogPrintRequest) {
        chain?.print(request)
    }

    abstract fun accepts(request: LogPrintRequest): Boolean

    protected open fun printToPrinters(request: LogPrintRequest) {
        synchronized(lock) {
            // Printers are visited in list order, and disabled ones are skipped without touching
            // the cache.
            printHandleConfig.getLogPrinterList().forEach {
                if (it.isEnabled()) {
                    printWithPrinter(request, it)
                }
            }

            // Clearing after the loop keeps the next request from reusing this request's formatted
            // text.
            if (printHandleConfig.isUseCacheOptEnabled()) {
                clearPrintContentCache()
            }
        }
    }

    protected open fun printWithPrinter(request: LogPrintRequest, printer: ILogPrinter) {
        // The printer count is passed as the threshold, so with a single printer the cache is
        // never read.
        var logContent: String? = getCachedContent(printer.getFormatter(), printHandleConfig.getLogPrinterList().size)
        // An empty cached string counts as a miss, and the content is formatted again.
        if (logContent.isNullOrEmpty()) {
            logContent = if (isJsonEnabled()) {
                formatContent(printer.getFormatter(), request)
            } else {
                formatRequest(printer.getFormatter(), request)
            }
            if (printHandleConfig.isUseCacheOptEnabled()) {
                cacheContent(printer.getFormatter(), logContent)
            }
        }
        printer.print(request.level, request.tag, logContent)
    }

    protected fun cacheContent(formatter: Formatter, logContent: String) {
        printContentCache[formatter] = logContent
    }

    protected fun getCachedContent(formatter: Formatter, loggerSizeThreshold: Int): String? {
        // 只有一个printer，忽略缓存优化逻辑
        if (loggerSizeThreshold <= 1) {
            return null
        }
        if (printContentCache.isEmpty()) {
            return null
        }
        if (printContentCache.containsKey(formatter)) {
            return printContentCache[formatter]
        }
        return null
    }

    protected open fun beforePrint(printRequest: LogPrintRequest) {

    }

    /**
     * 打印入口
     */
    fun print(request: LogPrintRequest) {
        // beforePrint runs even when the request is later dropped or forwarded. Each handler
        // reached down the chain calls its own beforePrint.
        beforePrint(request)

        if (printHandleConfig.getLogPrinterList().isNullOrEmpty()) {
            return
        }

        // A rejected request is not recycled here. The handler that accepts it does that in its
        // own print().
        if (!accepts(request)) {
            forwardToChain(request)
            return
        }
        // finally recycles the request even if a printer throws, so callers must not use the
        // request after print() returns.
        try {
            printToPrinters(request)
        } finally {
            LogPrintRequest.recycle(request)
        }
    }
}
