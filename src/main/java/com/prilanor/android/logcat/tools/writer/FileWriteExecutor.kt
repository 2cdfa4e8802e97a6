/*
 * Moves log lines onto disk through two independent channels, one for system logs and one for
 * ordinary logs, each with its own queue, drain flag, LogFileWriter and retry buffer. write()
 * enqueues the line and, if no drain is running for that channel, starts one on LogThreadPool's
 * executor. The drain polls the queue and sends each item to writeToFile, which writes under a
 * shared lock. Lines that cannot be written yet go into the channel's buffer. The buffer is
 * written ahead of the next line that does reach the file. setFolder must be called before any
 * writer can be created.
 */
package com.prilanor.android.logcat.tools.writer

import com.prilanor.android.logcat.tools.LogThreadPool
import com.prilanor.android.logcat.tools.buildLogFileName
import java.util.concurrent.BlockingQueue
import java.util.concurrent.LinkedBlockingQueue
import java.util.concurrent.TimeUnit
import java.util.concurrent.atomic.AtomicBoolean

class FileWriteExecutor {
    private var writer: LogFileWriter? = null
    private var systemWriter: LogFileWriter? = null
    private var folderPath: String? = null
    /**
     * Held by writeToFile and closeWriter, so a writer is never closed while a line is being
     * written to it.
     */
    private val lock = Any()

    /**
     * Holds lines that could not be written because no folder was set, opening failed or writing
     * threw. Each line ends in "\n", so the whole buffer goes out in one writeLine call.
     */
    private val writeBuffer: StringBuilder = StringBuilder()
    private val systemWriteBuffer: StringBuilder = StringBuilder()

    fun closeAll() {
        closeWriter(true)
        closeWriter(false)
    }

    /**
     * The field keeps its LogFileWriter; close() clears that writer's path, so isReady() turns
     * false and the next writeToFile reopens it with the file name of that call.
     */
    fun closeWriter(isSystem: Boolean) {
        synchronized(lock) {
            val logWriter = if (isSystem) systemWriter else writer
            logWriter?.let {
                it.flush()
                it.close()
            }
        }
    }

    private data class LocalWriteContent(
        val content: String,
        val fileName: String,
        val isSystem: Boolean
    )

    private val writeQueue: BlockingQueue<LocalWriteContent> by lazy(LazyThreadSafetyMode.SYNCHRONIZED) {
        LinkedBlockingQueue()
    }

    private val systemWriteQueue: BlockingQueue<LocalWriteContent> by lazy(LazyThreadSafetyMode.SYNCHRONIZED) {
        LinkedBlockingQueue()
    }

    /**
     * Set only by a false-to-true compareAndSet, in write or in the drain loop, so at most one
     * drain task owns each queue at a time.
     */
    private val writeRunning = AtomicBoolean(false)
    private val systemWriteRunning = AtomicBoolean(false)

    private fun appendBuffer(content: String, isSystem: Boolean) {
        if (isSystem) {
            systemWriteBuffer.append(content).append("\n")
        } else {
            writeBuffer.append(content).append("\n")
        }
    }

    /**
     * Returns null until setFolder gives a non-empty path, and writeToFile then buffers the line.
     */
    private fun getWriter(isSystem: Boolean): LogFileWriter? {
        val path = folderPath
        if (path.isNullOrEmpty()) return null

        return if (isSystem) {
            systemWriter ?: synchronized(this) {
                systemWriter ?: LogFileWriter(path).also { systemWriter = it }
            }
        } else {
            writer ?: synchronized(this) {
                writer ?: LogFileWriter(path).also { writer = it }
            }
        }
    }

    private fun startSystemDrain() {
        LogThreadPool.getExecutor().execute(::drainSystemQueue)
    }

    private fun drainSystemQueue() {
        while (true) {
            val poll = systemWriteQueue.poll(20, TimeUnit.MILLISECONDS)
            if (poll == null) {
                // 队列空闲
                systemWriteRunning.compareAndSet(true, false)
                // After clearing the flag, a line offered in that window saw the flag still true
                // and started no drain. So if the queue is non-empty, this loop takes ownership
                // again. If the compareAndSet fails, a task started by write already owns the
                // queue, and this one exits.
                if (systemWriteQueue.isEmpty() || !systemWriteRunning.compareAndSet(false, true)) return
            } else {
                // The file name was fixed when write() queued the item, but it is only used when
                // the writer has to open a file.
                writeToFile(poll.fileName, poll.content, poll.isSystem)
            }
        }
    }

    private fun startWriteDrain() {
        LogThreadPool.getExecutor().execute(::drainWriteQueue)
    }

    private fun drainWriteQueue() {
        while (true) {
            val poll = writeQueue.poll(20, TimeUnit.MILLISECONDS)
            if (poll == null) {
                // 队列空闲
                writeRunning.compareAndSet(true, false)
                // Same idle handoff as drainSystemQueue, applied to writeQueue.
                if (writeQueue.isEmpty() || !writeRunning.compareAndSet(false, true)) return
            } else {
                writeToFile(poll.fileName, poll.content, poll.isSystem)
            }
        }
    }

    private fun flushBuffer(writer: LogFileWriter, isSystem: Boolean) {
        val buffer = if (isSystem) systemWriteBuffer else writeBuffer
        if (buffer.isEmpty()) return
        try {
            writer.writeLine(buffer.toString())
        } catch (_: Exception) {
// ignored
        } finally {
            // Runs in finally, so the buffer is emptied whether or not writeLine throws.
            buffer.delete(0, buffer.length)
        }
    }

    private fun writeToFile(fileName: String, content: String, isSystem: Boolean) {
        synchronized(lock) {
            // With no folder set, the line is kept in memory and a later call writes it.
            val targetWriter = getWriter(isSystem) ?: run {
                appendBuffer(content, isSystem)
                return
            }

            // An open writer keeps its current file even if fileName differs; fileName only
            // matters when opening.
            if (!targetWriter.isReady()) {
                // 打开日志文件
                if (!targetWriter.open(fileName)) {
                    appendBuffer(content, isSystem)
                    return
                }
            }

            // 先写入缓冲区的数据
            flushBuffer(targetWriter, isSystem)
            // Earlier buffered lines were already written, so this line follows them. If writeLine
            // throws, the line goes back into the buffer for the next call.
            try {
                targetWriter.writeLine(content)
            } catch (_: Exception) {
                appendBuffer(content, isSystem)
            }
        }
    }

    /**
     * Not taken under lock, unlike writeToFile and closeWriter.
     */
    fun flushAll() {
        systemWriter?.flush()
        writer?.flush()
    }

    fun setFolder(folder: String) {
        folderPath = folder
    }

    /**
     * Writes on the caller's thread without the queue; the shared lock still orders it against
     * drain writes.
     */
    fun writeImmediately(content: String, isSystem: Boolean) {
        writeToFile(buildLogFileName(isSystem), content, isSystem)
    }

    /**
     * offer always succeeds because the queue is unbounded, and the drain is started only by the
     * caller whose compareAndSet wins.
     */
    fun write(content: String, isSystem: Boolean) {
        val logFileName = buildLogFileName(isSystem)
        if (isSystem) {
            systemWriteQueue.offer(LocalWriteContent(content, logFileName, isSystem))
            if (systemWriteRunning.compareAndSet(false, true)) {
                startSystemDrain()
            }
        } else {
            writeQueue.offer(LocalWriteContent(content, logFileName, isSystem))
            if (writeRunning.compareAndSet(false, true)) {
                startWriteDrain()
            }
        }
    }

    companion object
}
