package com.prilanor.android.logcat.core

import com.prilanor.android.logcat.convert.JsonConverter
import com.prilanor.android.logcat.handle.BasePrintHandler
import com.prilanor.android.logcat.handle.wrap.ILogInvokeStackFilter
import com.prilanor.android.logcat.printer.ILogPrinter
import java.util.concurrent.Executor

/**
 * 类简介：打印器配置
 */
class LoggerOptions {
    /**
     * static Logger TAG
     * */
    var tag: String? = null

    /**
     * 设置日志输出级别
     * */
    var level: LoggerLevel = LoggerLevel.VERBOSE
        /**
         * Messages below this level are dropped.
         */
        set

    /**
     * 应用场景：某些页面只需要打印某些日志
     * 使用说明
     * 1、tagFilters为空表示无需过滤，设置后则会将指定tag的日志排除不打印出来
     * 2、支持多个
     * */
    var tagFilters: List<String>? = null

    /**
     * 打印方法调用堆栈
     * */
    var showStackTrace: Boolean = false
        private set

    /**
     * json序列化工具
     * */
    var converter: JsonConverter? = null
        set

    /**
     * 打印时展示当前线程
     * */
    var showThreadName: Boolean = true

    /**
     * 打印时展示当前打印时间戳
     * */
    var showTimestamp: Boolean = true

    /**
     * 打印结果输出，可拓展文件、网络等
     * */
    var printers: List<ILogPrinter>? = null

    /**
     * Custom handlers; LoggerCore links them ahead of the built-in ones.
     */
    var handlers: List<BasePrintHandler>? = null
        set

    /**
     * Extra filters; LoggerCore places them before the default filter.
     */
    var stackFilters: List<ILogInvokeStackFilter>? = null
        set

    /**
     * 子线程打印策略
     * */
    var executor: Executor? = null
        set

    /**
     * 对象池缓存数量
     * */
    var maxPoolSize: Int = 30
}
