/*
 * Starts a process from a command string and returns it, logging the command at debug level first
 * and returning null when exec throws IOException.
 */
package com.prilanor.android.logcat.tools.command

import com.prilanor.android.logcat.Logcat
import java.io.IOException

/**
 * adb exec util
 */
object AdbCommandExecutor {
    private val logger = Logcat.forInstance(AdbCommandExecutor::class.java)
    fun execute(command: AdbCommand): Process? {
        return executeCommand(command.toString())
    }

    fun executeCommand(command: String): Process? {
        return try {
            logger.debug(command)
            // Runtime.exec with one string splits it on whitespace, so no single argument can
            // contain a space.
            Runtime.getRuntime().exec(command)
        } catch (e: IOException) {
            logger.warn(e)
            null
        }
    }
}
