/*
 * Function object that sets a LogFileOptions' filterLogLevel to the level it was built with, for
 * use by LogFilePrinter.create.
 */
package com.prilanor.android.logcat

import com.prilanor.android.logcat.core.LoggerLevel
import com.prilanor.android.logcat.printer.file.LogFileOptions

internal class FileOptionsLambda(private val filterLevel: LoggerLevel) :
    Function1<LogFileOptions, Unit> {
    override fun invoke(optionsX: LogFileOptions) = optionsX.run {
        filterLogLevel = filterLevel
    }
}
