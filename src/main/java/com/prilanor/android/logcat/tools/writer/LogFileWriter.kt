/*
 * Appends text lines to one file inside a fixed folder. open creates the folder and file if needed
 * and opens an appending writer. writeLine writes and flushes each line. close releases the writer
 * and forgets the path, so isReady turns false until open runs again.
 */
package com.prilanor.android.logcat.tools.writer

import java.io.BufferedWriter
import java.io.File
import java.io.FileWriter
import java.io.IOException
import java.io.PrintWriter

class LogFileWriter(private val folderPath: String) {
    private var writer: PrintWriter? = null
    private var file: File? = null
    private var filePath: String? = null

    private fun openWriter(file: File): Boolean {
        this.writer = try {
            PrintWriter(BufferedWriter(FileWriter(file, true)))
        } catch (_: IOException) {
            return false
        }
        return true
    }

    /**
     * For example, for folder/app.log when the folder is missing, mkdirs runs first and then
     * createNewFile runs.
     */
    private fun ensureFile(file: File): Boolean {
        if (file.exists()) return true
        try {
            val parent = file.parentFile!!
            if (!parent.exists()) {
                parent.mkdirs()
            }
            file.createNewFile()
        } catch (_: IOException) {
            this.file = null
            return false
        }
        return true
    }

    /**
     * Returns true when nothing is open. The fields are cleared in finally even if close throws.
     */
    fun close(): Boolean {
        writer?.let {
            try {
                it.close()
            } catch (_: IOException) {
                return false
            } finally {
                this.filePath = null
                this.file = null
                this.writer = null
            }
        }
        return true
    }

    fun flush() {
        writer?.flush()
    }

    fun isReady(): Boolean {
        return writer != null && !this.filePath.isNullOrEmpty()
    }

    fun open(fileName: String): Boolean {
        // filePath is set before the file is checked, and is cleared again if either step fails.
        this.file = File(folderPath, fileName).also { this.filePath = it.absolutePath }
        this.file?.also {
            if (!ensureFile(it)) {
                this.file = null
                this.filePath = null
                return false
            }
            if (!openWriter(it)) {
                this.file = null
                this.filePath = null
                return false
            }
        }
        return true
    }

    @Throws(IOException::class)
    fun writeLine(content: String) {
        writer?.let {
            it.println(content)
            it.flush()
            // PrintWriter does not throw on I/O errors, so a failure shows only through checkError
            // after the flush.
            if (it.checkError()) {
                // The error flag stays set, so the writer is closed and the next write reopens it.
                val failedPath = filePath
                close()
                throw IOException("Write to $failedPath failed")
            }
        }
    }
}
