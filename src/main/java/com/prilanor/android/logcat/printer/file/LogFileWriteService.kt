/*
 * Bound service that owns a FileWriteExecutor and exposes it through an AIDL binder; callers bind
 * through bind and pass the log folder in the intent. onBind creates the executor for that folder,
 * each binder method forwards to it, and onDestroy closes every writer and then kills its own
 * process.
 */
package com.prilanor.android.logcat.printer.file

import android.app.Service
import android.content.Context
import android.content.Intent
import android.content.ServiceConnection
import android.os.IBinder
import android.os.Process
import com.prilanor.android.logcat.ILogAidlInterface
import com.prilanor.android.logcat.tools.writer.FileWriteExecutor
import kotlin.jvm.JvmStatic
import kotlin.properties.Delegates

/**
 * 采用远程服务进程写入日志文件
 */
internal class LogFileWriteService : Service() {

  private var executor: FileWriteExecutor? = null

  companion object {
    @JvmStatic
    fun bind(context: Context, folderPath: String, connection: ServiceConnection): Boolean {
      val intent = Intent(context, LogFileWriteService::class.java).apply {
        putExtra("com.prilanor.android.logcat.LogFileFolder", folderPath)
        action = "com.prilanor.android.logger"
      }
      // BIND_AUTO_CREATE creates the service if needed; the returned value says whether the bind
      // request was accepted.
      return context.bindService(intent, connection, BIND_AUTO_CREATE)
    }
  }

  private var mFileFolderPath: String by Delegates.notNull()
  private val binder = LogFileWriteBinder()

  override fun onBind(intent: Intent?): IBinder {
    // A missing extra gives an empty folder path, which is passed to the executor unchanged.
    mFileFolderPath = intent?.getStringExtra("com.prilanor.android.logcat.LogFileFolder") ?: ""
    executor = FileWriteExecutor().apply {
      setFolder(mFileFolderPath)
    }
    return binder
  }

  override fun onDestroy() {
    super.onDestroy()
    executor?.closeAll()
    Process.killProcess(Process.myPid())
  }

  override fun onUnbind(intent: Intent?): Boolean = super.onUnbind(intent)

  /**
   * setTagEnabled writes a non-empty string with its flag, setConsoleEnabled closes a writer
   * chosen by its flag, and clear closes all writers; each call does nothing until onBind sets the
   * executor.
   */
  inner class LogFileWriteBinder : ILogAidlInterface.Stub() {
    override fun clear() {
      executor?.closeAll()
    }

    override fun setTagEnabled(logString: String?, removePrefix: Boolean) {
      if (logString.isNullOrEmpty()) return
      executor?.write(logString, removePrefix)
    }

    override fun flush() {
      executor?.flushAll()
    }

    override fun setConsoleEnabled(removePrefix: Boolean) {
      executor?.closeWriter(removePrefix)
    }
  }
}
