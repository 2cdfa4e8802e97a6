/*
 * Tagged logger front end: each Logcat instance has its own tag and enabled flag, while the
 * companion holds the one shared LoggerOptions, LoggerCore and default instance. prepare must run
 * once before anything reaches the core; until then every log call only prints a hint and the
 * message to standard output. After that, the level methods format the text, drop null messages
 * and disabled loggers, and hand level, tag and message to the shared core. Timing calls go to a
 * CostTimeMonitor created per instance on first use.
 */
package com.prilanor.android.logcat

import com.prilanor.android.logcat.core.LoggerCore
import com.prilanor.android.logcat.core.LoggerLevel
import com.prilanor.android.logcat.core.LoggerOptions
import com.prilanor.android.logcat.tools.monitor.CostTimeMonitor
import kotlin.jvm.JvmStatic

class Logcat private constructor(val tag: String) {

    /**
     * Created only when a timing method first runs, so loggers that never time anything carry no
     * monitor.
     */
    private val costTimeMonitor: CostTimeMonitor by lazy(LazyThreadSafetyMode.SYNCHRONIZED) {
        CostTimeMonitor(this)
    }

    companion object {

        /**
         * Default logger, replaced by prepare with one tagged from the config, or tagged logger
         * when the config has no tag.
         */
        @Volatile
        private var instance: Logcat? = null

        private var options: LoggerOptions? = null
        @Volatile
        private var core: LoggerCore? = null

        /**
         * Double-checked creation: the second null check inside the lock keeps two threads from
         * each storing a new default.
         */
        fun getOrCreateDefault(): Logcat = instance ?: synchronized(this) {
            instance ?: Logcat("logger").also {
                instance = it
            }
        }

        /**
         * Set once by prepare and never cleared, so it gates both a second prepare and every log
         * call.
         */
        private var prepared: Boolean = false

        @Deprecated("仅为兼容旧日志系统API，已废弃，后续抽离移除该方法")
        @JvmStatic
        fun getCallerLocation(index: Int) =
            Throwable().stackTrace.run {
                // Index counts frames outward from this method; an index past the end of the
                // trace, say 12 in a 10-frame trace, returns Over tracking instead of throwing.
                if (index < this.size) "${this[index].className} : ${this[index].lineNumber}" else "Over tracking"
            }

        @JvmStatic
        fun forClass(clazz: Class<*>): Logcat {
            return Logcat(clazz.simpleName)
        }

        @JvmStatic
        fun forObject(obj: Any): Logcat {
            return Logcat(obj.javaClass.simpleName)
        }

        @JvmStatic
        fun forTag(tag: String): Logcat {
            return Logcat(tag)
        }

        @JvmStatic
        fun forInstance(obj: Any): Logcat {
            // Adding the hash code gives two objects of the same class different tags, unlike
            // forObject.
            return Logcat("${obj.javaClass.simpleName}@${obj.hashCode()}")
        }

        /**
         * forClass for a class, forTag for a text, forObject for anything else.
         */
        @JvmStatic
        fun obtain(any: Any): Logcat = when (any) {
            is Class<*> -> forClass(any)
            is String -> forTag(any)
            else -> forObject(any)
        }

        @JvmStatic
        fun prepare(config: LoggerOptions) {
            // Repeated configuration is rejected rather than merged, so options and the default
            // instance are fixed after the first call.
            if (prepared) throw IllegalArgumentException("cant replay prepare Logger，only config once")
            options = config
            instance = Logcat(config.tag ?: "logger")
            prepared = true
        }
    }

    /**
     * One core shared by all Logcat instances, built on first use from the prepared options, or
     * from defaults when none were set.
     */
    private val loggerCore: LoggerCore
        get() = core ?: synchronized(Logcat::class.java) {
            core ?: LoggerCore(options ?: LoggerOptions()).also {
                core = it
            }
        }

    private var enabled = true

    /**
     * The prepared check comes first, so before preparation even disabled loggers and null
     * messages reach standard output, a null printed as empty text.
     */
    private fun log(level: LoggerLevel, any: Any?) {
        if (!prepared) {
            println(StringBuilder().run {
                append("you should prepare logger config before print log \n ")
                append(any?.toString().orEmpty())
            })
            return
        }
        if (!enabled) return
        // Null messages are dropped silently once prepared.
        if (any == null) return
        loggerCore.log(level, tag, any)
    }

    /**
     * Joins extras with semicolons, for example formatMessage("saved", "id=3", "ok") gives "saved;
     * id=3; ok"; an empty message becomes "null message".
     */
    private fun formatMessage(msg: String, vararg extra: String) =
        StringBuilder().apply {
            append(if (msg.isEmpty()) "null message" else msg)
            repeat(extra.size) {
                append("; ${extra[it]}")
            }
        }.toString()


    /**
     * Only this instance is silenced; it cannot be re-enabled and other loggers sharing the core
     * keep printing.
     */
    fun disable(): Logcat {
        enabled = false
        return this
    }

    fun verbose(message: Any?) {
        log(LoggerLevel.VERBOSE, message)
    }

    fun verbose(message: String?, vararg extra: String) {
        // A null text with extras is dropped here, before formatting, so the extras are never
        // logged.
        if (message == null) return
        log(LoggerLevel.VERBOSE, formatMessage(message, *extra))
    }

    fun warn(message: Any?) {
        log(LoggerLevel.WARN, message)
    }

    @Deprecated(message = "仅为兼容旧日志系统API，已废弃，目前可以直接解析输出Throwable", replaceWith = ReplaceWith("w(throwable)", "com.prilanor.android.logcat.w"))
    fun warn(throwable: Throwable?) {
        warn(message = throwable)
    }

    fun warn(message: String?, vararg extra: String) {
        if (message == null) return
        log(LoggerLevel.WARN, formatMessage(message, *extra))
    }

    fun info(message: Any?) {
        log(LoggerLevel.INFO, message)
    }

    fun info(message: String?, vararg extra: String) {
        if (message == null) return
        log(LoggerLevel.INFO, formatMessage(message, *extra))
    }

    fun debug(message: Any?) {
        log(LoggerLevel.DEBUG, message)
    }

    @Deprecated(message = "仅为兼容旧日志系统API，已废弃，目前可以直接解析输出Throwable", replaceWith = ReplaceWith("d(throwable)", "com.prilanor.android.logcat.d"))
    fun debug(throwable: Throwable?) {
        debug(message = throwable)
    }

    fun debug(message: String?, vararg extra: String) {
        if (message == null) return
        log(LoggerLevel.DEBUG, formatMessage(message, *extra))
    }

    fun error(message: Any?) {
        log(LoggerLevel.ERROR, message)
    }

    @Deprecated(message = "仅为兼容旧日志系统API，已废弃，目前可以直接解析输出Throwable", replaceWith = ReplaceWith("e(throwable)", "com.prilanor.android.logcat.e"))
    fun error(throwable: Throwable?) {
        error(message = throwable)
    }

    fun error(message: String?, vararg extra: String) {
        if (message == null) return
        log(LoggerLevel.ERROR, formatMessage(message, *extra))
    }

    fun i(message: Any?) = info(message)

    fun i(message: String?, vararg extra: String) = info(message, *extra)

    fun d(message: Any?) = debug(message)

    fun d(message: String?, vararg extra: String) = debug(message, *extra)

    fun e(message: Any?) = error(message)

    fun e(message: String?, vararg extra: String) = error(message, *extra)

    fun log(message: Any?) = debug(message)

    fun exception(throwable: Throwable?) = error(message = throwable)

    fun startTiming(): Logcat {
        costTimeMonitor.start()
        return this
    }

    fun stopTiming(): Logcat {
        costTimeMonitor.stop()
        return this
    }

    fun printHeader(header: String) {
        costTimeMonitor.logCostTime(header)
    }

    /**
     * Reads the value last stored by the monitor, which is created here if no timing call ran yet.
     */
    fun getCostTime(): Float {
        return costTimeMonitor.mCostTime
    }
}
