/*
 * Client side of the service binding: it holds the AIDL proxy while connected, watches the binder
 * with the death recipient and wraps each remote call so RemoteException is swallowed. Write calls
 * return false when no service is held or the call fails, and LogFileWriteHelper uses that to fall
 * back to local writing.
 */
package com.prilanor.android.logcat.printer.file

import android.content.ComponentName
import android.content.ServiceConnection
import android.os.IBinder
import android.os.RemoteException
import com.prilanor.android.logcat.ILogAidlInterface

class LogFileWriteServiceConnection(
  private val deathRecipient: IBinder.DeathRecipient,
) : ServiceConnection {

  private var service: ILogAidlInterface? = null

  private fun linkDeathRecipient(binder: IBinder) {
    try {
      binder.linkToDeath(deathRecipient, 0)
    } catch (ignored: RemoteException) {
    }
  }

  // 释放资源
  fun release() {
    try {
      // Unlinking stops the death recipient from rebinding after this connection is released.
      service?.asBinder()?.unlinkToDeath(deathRecipient, 0)
      service?.clear()
    } catch (ignored: RemoteException) {
    }
  }

  fun setRemoteLogEnabled(enabled: Boolean) {
    try {
      // Forwards the flag to setConsoleEnabled, which on the service closes the writer selected by
      // that flag.
      service?.setConsoleEnabled(enabled)
    } catch (ignored: RemoteException) {
    }
  }

  fun isConnected(): Boolean = service != null

  fun writeLog(formatString: String, flush: Boolean): Boolean {
    return try {
      service?.let {
        it.setTagEnabled(formatString, flush)
        true
      } ?: false
    } catch (ignored: RemoteException) {
      false
    }
  }

  fun writeDeviceInfo(deviceInfo: String, flush: Boolean): Boolean {
    return try {
      service?.let {
        it.setTagEnabled(deviceInfo, flush)
        true
      } ?: false
    } catch (ignored: RemoteException) {
      false
    }
  }

  override fun onServiceConnected(name: ComponentName?, binder: IBinder?) {
    service = ILogAidlInterface.Stub.asInterface(binder)
    // 只有当 binder 不为空时才进行监听
    binder?.let { linkDeathRecipient(it) }
  }

  override fun onServiceDisconnected(name: ComponentName?) {
    service = null
  }
}
