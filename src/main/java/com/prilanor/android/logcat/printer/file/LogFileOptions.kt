/*
 * Holds a file printer's settings: the formatter, an on/off switch and the lowest level written,
 * which defaults to WARN.
 */
package com.prilanor.android.logcat.printer.file

import com.prilanor.android.logcat.core.LoggerLevel
import com.prilanor.android.logcat.formatter.Formatter
import com.prilanor.android.logcat.formatter.SimpleFormatterImpl

class LogFileOptions(
  val formatter: Formatter = SimpleFormatterImpl,
  var enable: Boolean = true,
  var filterLogLevel: LoggerLevel = LoggerLevel.WARN
)
