/*
 * Copies a process's standard output, read as UTF-8 line by line, into the log file through
 * LogFileWriteHelper. Blank lines, consecutive repeats and lines holding an ignored phrase are
 * skipped, and device info is written once before the first line that is kept. When the stream
 * ends or reading fails, remote logging is enabled and the process is destroyed.
 */
package com.prilanor.android.logcat.tools.system

import com.prilanor.android.logcat.Logcat
import com.prilanor.android.logcat.printer.file.LogFileWriteHelper
import java.io.BufferedReader
import java.io.IOException
import java.io.InputStreamReader
import java.nio.charset.StandardCharsets
import java.util.concurrent.atomic.AtomicBoolean

class LogcatProcessReadTask(private val process: Process, private val log: Logcat) : Runnable {
    private var lastLine = ""
    private val fileStarted = AtomicBoolean(false)
    private fun readProcessOutput(process: Process) {
        var bufferedReader: BufferedReader? = null
        try {
            val inputStream = process.inputStream
            bufferedReader =
                BufferedReader(InputStreamReader(inputStream, StandardCharsets.UTF_8), 1024)
            var line: String? = null
            // Reading stops when the stream ends
            while ((bufferedReader.readLine().also { line = it }) != null) {
                // Empty lines only wait 10 ms.
                if (line.isNullOrEmpty()) {
                    Thread.sleep(10)
                    continue
                }
                // Repeats are compared without case, and lastLine is set before the ignore check,
                // so an ignored line still suppresses its immediate repeat.
                if (line.equals(lastLine, ignoreCase = true)) {
                    continue
                }
                lastLine = line!!
                if (IGNORED_MESSAGES.any { line!!.contains(it) }) continue
                // compareAndSet ensures the device-info header is written at most once per task
                // instance, even across repeated run calls, since run never resets fileStarted.
                if (fileStarted.compareAndSet(false, true)) {
                    LogFileWriteHelper.writeDeviceInfo()
                }
                LogFileWriteHelper.writeRaw(line!!)
            }
        } catch (e: IOException) {
            log.warn(e)
        } catch (e: InterruptedException) {
            log.warn(e)
        } finally {
            try {
                bufferedReader?.close()
            } catch (ex: IOException) {
                log.warn(ex)
            }
            // These steps run on every exit path, including unexpected exceptions, so the process
            // never outlives the read loop.
            LogFileWriteHelper.setRemoteLogEnabled(true)
            process.destroy()
        }
    }

    override fun run() {
        // Clearing lastLine lets a new run accept a first line equal to the last line of the
        // previous run.
        lastLine = ""
        readProcessOutput(process)
    }

    companion object {
        private val IGNORED_MESSAGES =
            listOf("Attempted to change", "Reading a NULL string")
    }
}
