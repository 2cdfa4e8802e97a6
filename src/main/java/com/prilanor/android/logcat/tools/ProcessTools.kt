package com.prilanor.android.logcat.tools

import android.content.Context
import android.os.Process
import android.text.TextUtils
import java.io.BufferedReader
import java.io.FileInputStream
import java.io.InputStreamReader
import kotlin.jvm.JvmStatic

object ProcessTools {

    /**
     * Get current process name.
     * First tries reading /proc/pid/cmdline, then falls back to reflection.
     *
     * @param context android context
     * @return process name, empty string if fails
     */
    @JvmStatic
    fun getProcessName(context: Context): String? {
        // Reflection runs only when the cmdline read gives null or an empty string.
        val proName = readCmdlineProcessName()
        return if (TextUtils.isEmpty(proName)) getProcessNameByReflection(context) else proName
    }

    /**
     * Read process name from /proc/pid/cmdline file.
     * Reads until the first null byte (0x00) or the end of the file is encountered.
     *
     * @return process name without null characters, null if reading fails
     */
    private fun readCmdlineProcessName(): String? {
        var reader: BufferedReader? = null
        try {
            reader = BufferedReader(
                InputStreamReader(
                    FileInputStream("/proc/" + Process.myPid() + "/cmdline"),
                    "iso-8859-1"
                )
            )
            val sb = StringBuilder()
            var charCode: Int
            // read() returns 0 at the NUL that ends the first argument and -1 at end of file. Both
            // stop the loop, so only the first argument is kept.
            while ((reader.read().also { charCode = it }) > 0) {
                sb.append(charCode.toChar())
            }
            return sb.toString()
        } catch (ignored: Throwable) {
            // ignore
        } finally {
            try {
                if (reader != null) {
                    reader.close()
                }
            } catch (ignored: Exception) {
                // ignore
            }
        }
        // Reached only when opening or reading the file threw.
        return null
    }

    /**
     * Get process name via reflection on the application's LoadedApk and its ActivityThread.
     * This is a fallback method.
     *
     * @param context android context
     * @return process name, empty string if fails
     */
    private fun getProcessNameByReflection(context: Context): String {
        try {
            val appContext = context.applicationContext
            // getField finds public fields only, including inherited ones. Any failed lookup, or a
            // null returned by getProcessName failing the String cast, is caught and gives an
            // empty string.
            val mLoadedApkField = appContext.javaClass.getField("mLoadedApk")
            mLoadedApkField.isAccessible = true
            val mLoadedApk = mLoadedApkField[appContext]
            if (mLoadedApk != null) {
                val mActivityThreadField = mLoadedApk.javaClass.getDeclaredField("mActivityThread")
                mActivityThreadField.isAccessible = true
                val mActivityThread = mActivityThreadField[mLoadedApk]
                if (mActivityThread != null) {
                    val getProcessNameMethod = mActivityThread.javaClass
                        .getDeclaredMethod("getProcessName")
                    return getProcessNameMethod.invoke(mActivityThread) as String
                }
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
        return ""
    }

    /**
     * Check whether current process is main process.
     * Returns true if:
     * - process name is null or empty, or
     * - process name has no colon sign (e.g., "com.example.app" instead of "com.example.app:push")
     *   and equals application package name
     *
     * @param context android context
     * @return true if current process is main process
     */
    @JvmStatic
    fun isMainProcess(context: Context): Boolean {
        val processName = getProcessName(context)
        // A name that cannot be read counts as the main process. Otherwise the name must match the
        // package exactly, with no colon.
        return if (processName.isNullOrEmpty()) {
            true
        } else !processName.contains(":") && processName == context.packageName
    }
}
