/*
 * Streams the device's logcat output, filtered by tag and minimum level, into the log file. start
 * submits a job to LogThreadPool that kills logcat processes whose parent is this app, found by
 * parsing ps output. The job then launches a filtered logcat, clears the log buffer with logcat -c
 * and reads the output on that same pool thread until the stream ends. stop submits only the kill
 * step. Both return at once, and because the pool has several threads, their jobs may run
 * concurrently.
 */
package com.prilanor.android.logcat.tools.system

import com.prilanor.android.logcat.Logcat
import com.prilanor.android.logcat.core.LoggerLevel
import com.prilanor.android.logcat.tools.LogThreadPool
import com.prilanor.android.logcat.tools.command.AdbCommand
import com.prilanor.android.logcat.tools.command.AdbCommandExecutor
import java.io.BufferedReader
import java.io.IOException
import java.io.InputStreamReader

/**
 * Monitor the log output of the specified TAG in the system
 */
class SystemLogcatMonitor(private val filterLogTag: String? = null, private val filterLogLevel: LoggerLevel) {

    private fun destroyProcess(process: Process?) {
        if (process != null) {
            try {
                process.destroy()
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
    }

    private fun clearLogcatBuffer() {
        // waitFor blocks until logcat -c exits, and the process is destroyed in finally even if
        // waiting throws.
        val process = AdbCommandExecutor.execute(AdbCommand.create("logcat").addOption("c", null))
        try {
            process?.waitFor()
        } catch (e: Exception) {
            LOGGER.warn(e)
        } finally {
            destroyProcess(process)
        }
    }

    /**
     * The callback runs in finally, so it is invoked whether or not listing or killing the
     * processes failed.
     */
    private fun killLogcatProcesses(function: (() -> Unit)? = null) {
        try {
            val process: Process? = AdbCommandExecutor.executeCommand("ps")
            if (process != null) {
                parseProcessList(process)
            }
        } catch (e: Exception) {
            LOGGER.warn(e)
        } finally {
            function?.invoke()
        }
    }

    private fun parseProcessList(process: Process) {
        var reader: BufferedReader? = null
        try {
            val processOutput = mutableListOf<String>()
            reader = BufferedReader(InputStreamReader(process.inputStream), 1024)
            var line: String?
            while (reader.readLine().also { line = it } != null) {
                processOutput.add(line!!)
            }
            val processInfoList = mutableListOf<ProcessInfo>()
            // Index 0 is the ps header row and is skipped; with zero or one output lines the range
            // is empty and nothing is killed.
            for (i in 1..processOutput.lastIndex) {
                // Runs of spaces collapse to one, so split yields one entry per column, e.g. "root
                // 1   0" becomes "root 1 0".
                val outputLine = processOutput[i].replace(" {2,}".toRegex(), " ")
                val processInfos = outputLine.split(" ")
                // Only rows with exactly nine columns are kept, taking columns 0, 1, 2 and 8 as
                // user, pid, ppid and name.
                if (processInfos.size == 9) {
                    val processInfo =
                        ProcessInfo(processInfos[0], processInfos[1], processInfos[2], processInfos[8])
                    processInfoList.add(processInfo)
                }
            }
            killMatchingProcesses(processInfoList)
        } catch (ex: IOException) {
            LOGGER.warn(ex)
        } finally {
            reader?.close()
            destroyProcess(process)
        }
    }

    private fun killMatchingProcesses(processInfoList: List<ProcessInfo>) {
        for (processInfo in processInfoList) {
            if (processInfo.name != "logcat") continue
            // Only rows named logcat whose parent pid equals this process's pid are killed.
            if (processInfo.ppid == android.os.Process.myPid().toString()) {
                // A non-numeric pid makes toInt throw NumberFormatException, which is not an
                // IOException, so it passes through parseProcessList to the catch in
                // killLogcatProcesses.
                android.os.Process.killProcess(processInfo.pid.toInt())
            }
        }
    }

    private fun startMonitor(logTag: String?, loggerLevel: LoggerLevel) {
        val command: AdbCommand = AdbCommand.create("logcat")
            .addOption("v", "time")
            .addOption("s", (if (logTag.isNullOrEmpty()) "*" else logTag) + ":" + loggerLevel.tag)
        val process = AdbCommandExecutor.execute(command)
        process?.let {
            // The buffer is cleared only after the filtered logcat has started. The read task then
            // runs synchronously and holds this pool thread until the stream ends.
            clearLogcatBuffer()
            val readLogTask = LogcatProcessReadTask(it, LOGGER)
            readLogTask.run()
        }
    }

    /**
     * Start to monitor the log output of the specified TAG in the system, you can set logTag or logLevel
     */
    fun  start() {
        LogThreadPool.getExecutor().execute {
            // Killing the logcat children of this app first keeps a monitor started earlier from
            // running alongside the new one.
            killLogcatProcesses()
            startMonitor(filterLogTag, filterLogLevel)
        }
    }

    fun stop(){
        LogThreadPool.getExecutor().execute {
            killLogcatProcesses()
        }
    }

    companion object {
        private val LOGGER = Logcat.forTag("logcatMonitor")
    }

    /**
     * Holds one parsed ps row; equals and hashCode compare all four fields in the same order.
     */
    private class ProcessInfo(val user: String, val pid: String, val ppid: String, val name: String) {
        override fun equals(o: Any?): Boolean {
            if (this === o) return true
            if (o !is ProcessInfo) return false
            return if (user != o.user) false else if (pid != o.pid) false else if (ppid != o.ppid) false else name == o.name
        }

        override fun hashCode(): Int {
            var result = user.hashCode()
            result = 31 * result + pid.hashCode()
            result = 31 * result + ppid.hashCode()
            result = 31 * result + name.hashCode()
            return result
        }

        override fun toString(): String {
            return "user=$user pid=$pid ppid=$ppid name=$name"
        }
    }
}
