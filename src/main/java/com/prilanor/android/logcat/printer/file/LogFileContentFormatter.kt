/*
 * Builds the text blocks written to log files: formatLogEntry wraps one message in a banner with
 * the current time, pid, tid and process name, and formatHeader produces the same banner with no
 * message. Both read the clock and thread ids at call time, so they describe the calling thread,
 * and both take the line separator from Formatter.
 */
package com.prilanor.android.logcat.printer.file

import com.prilanor.android.logcat.core.LoggerLevel
import com.prilanor.android.logcat.formatter.Formatter
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

internal class LogFileContentFormatter {

  // SimpleDateFormat 非线程安全，每次调用时创建新实例
  private fun formatTimestamp(timeMillis: Long): String {
    return SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSS", Locale.ROOT).format(Date(timeMillis))
  }

  fun formatLogEntry(
    processName: String,
    level: LoggerLevel,
    tag: String,
    origin: String,
  ): String {
    val sb = StringBuilder()
    val lineSeparator = Formatter.lineSeparator

    sb.append("============== $lineSeparator")
    sb.append("print time : ${formatTimestamp(System.currentTimeMillis())} $lineSeparator")
    sb.append("pid - ${android.os.Process.myPid()} , tid - ${android.os.Process.myTid()} / $processName $lineSeparator")
    // The level/tag line appears only when both are non-empty; level tag "W" and tag "Net" give "W
    // / Net " plus the separator.
    if (level.tag.isNotEmpty() && tag.isNotEmpty()) {
      sb.append("${level.tag} / $tag $lineSeparator")
    }
    // The message follows the closing banner directly, with no separator between them.
    sb.append("==============$origin")
    return sb.toString()
  }

  fun formatHeader(processName: String): String {
    val sb = StringBuilder()
    val lineSeparator = Formatter.lineSeparator
    sb.append("============== $lineSeparator")
    sb.append("print time : ${formatTimestamp(System.currentTimeMillis())} $lineSeparator")
    sb.append("pid - ${android.os.Process.myPid()} , tid - ${android.os.Process.myTid()} / $processName $lineSeparator")
    sb.append("============== $lineSeparator")
    return sb.toString()
  }

  private companion object
}
