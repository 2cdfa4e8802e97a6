/*
 * Process-wide entry point that formats log entries and sends them to the bound
 * LogFileWriteService. It falls back to a local FileWriteExecutor whenever there is no connection
 * or a remote call fails. changeLogFolder must run before init, because init reads logFileDirPath,
 * which throws until it is set. init creates the connection once, binds the service and rebinds it
 * after service death; unbind releases the connection and drops it.
 */
package com.prilanor.android.logcat.printer.file

import android.content.Context
import android.os.IBinder
import com.prilanor.android.logcat.core.LoggerLevel
import com.prilanor.android.logcat.tools.ProcessTools
import com.prilanor.android.logcat.tools.writer.FileWriteExecutor
import kotlin.LazyThreadSafetyMode
import kotlin.jvm.JvmStatic
import kotlin.properties.Delegates

object LogFileWriteHelper {
    private var connection: LogFileWriteServiceConnection? = null
    private var bound: Boolean = false
    private var processName: String = "app"
    var logFileDirPath: String by Delegates.notNull()
        private set
    private val sLogFormatter by lazy(LazyThreadSafetyMode.SYNCHRONIZED) {
        LogFileContentFormatter()
    }
    private val lock = Any()
    private var fileWriteExecutor = FileWriteExecutor()

    @JvmStatic
    fun init(context: Context) {
        // Only the first call builds the connection; later calls rebind using the existing one.
        if (connection == null) {
            processName = ProcessTools.getProcessName(context) ?: "app"
            // The recipient reads the current folder path when it rebinds after service death,
            // so rebinds follow changeLogFolder.
            val deathRecipient = createDeathRecipient(context)
            connection = LogFileWriteServiceConnection(deathRecipient)
        }
        bindService(context, logFileDirPath)
    }

    // 远程服务死亡后重新绑定
    private fun createDeathRecipient(context: Context): IBinder.DeathRecipient = IBinder.DeathRecipient {
        bindService(context, logFileDirPath)
    }

    private fun bindService(context: Context, foldPath: String) {
        bound = LogFileWriteService.bind(context, foldPath, connection!!)
    }

    @JvmStatic
    fun changeLogFolder(foldPath: String) {
        logFileDirPath = foldPath
        fileWriteExecutor.setFolder(foldPath)
    }

    fun setRemoteLogEnabled(enabled: Boolean) {
        connection?.setRemoteLogEnabled(enabled)
    }

    fun unbind(context: Context) {
        // If binding failed or the helper is already unbound, the connection is discarded without
        // calling unbindService.
        if (!bound) {
            connection = null
            return
        }
        val connection = connection ?: return
        bound = false
        this.connection = null
        // Release runs before unbindService so the death recipient is unlinked and the service's
        // writers are closed while the binder is still usable.
        connection.release()
        context.unbindService(connection)
    }

    fun log(level: LoggerLevel, tag: String, logString: String?) {
        if (logString.isNullOrEmpty()) return
        val formatString = synchronized(lock) {
            sLogFormatter.formatLogEntry(processName, level, tag, logString)
        }

        // Entries are sent with false as the second argument, while raw text and headers use true.
        // A missing connection or a failed remote write sends the entry to the local executor.
        if (connection?.writeLog(formatString, false) != true) {
            fileWriteExecutor.write(formatString, false)
        }
    }

    fun writeRaw(content: String?) {
        if (content.isNullOrEmpty()) return
        if (connection?.writeLog(content, true) != true) {
            fileWriteExecutor.write(content, true)
        }
    }

    fun writeDeviceInfo() {
        val header = sLogFormatter.formatHeader(processName)
        if (connection?.writeDeviceInfo(header, true) != true) {
            fileWriteExecutor.write(header, true)
        }
    }
}
