/*
 * Static entry point that sets up and tears down logging. init builds LoggerOptions from a
 * configuration block, passes them to Logcat.prepare, and installs any executor they carry into
 * LogThreadPool. File writing is started, relocated and unbound through LogFileWriteHelper.
 */
package com.prilanor.android.logcat

import android.content.Context
import com.prilanor.android.logcat.core.LoggerOptions
import com.prilanor.android.logcat.printer.file.LogFileWriteHelper
import com.prilanor.android.logcat.tools.LogThreadPool
import com.prilanor.android.logcat.tools.system.SystemLogcatMonitor
import kotlin.jvm.JvmStatic
import kotlin.properties.Delegates

object LogManager {

    private var monitor: SystemLogcatMonitor? = null

    private var mLogFileDir: String by Delegates.notNull()

    @JvmStatic
    fun initFileWriter(context: Context) {
        LogFileWriteHelper.init(context.applicationContext)
    }

    @JvmStatic
    fun release(context: Context) {
        // Stops and clears the monitor, so a repeated release skips this step.
        monitor?.run {
            stop()
            monitor = null
        }
        LogFileWriteHelper.unbind(context)
    }

    @JvmStatic
    fun init(init: LoggerOptions.() -> Unit) {
        // Logcat.prepare throws on a second call, so init may succeed only once per process.
        val options = LoggerOptions().apply(init)
        Logcat.prepare(options)
        options.executor?.run {
            LogThreadPool.setExecutor(this)
        }
    }

    @JvmStatic
    fun setLogFileDir(fileDir: String) {
        LogFileWriteHelper.changeLogFolder(fileDir)
    }
}
