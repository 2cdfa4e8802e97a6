/*
 * Configuration block for LoggerOptions that tags the global logger, adds a device line and an
 * app-version line as tagFilters, and installs two printers: a console LogcatPrinter and a file
 * printer configured through FileOptionsLambda.
 */
package com.prilanor.android.logcat

import android.app.Application
import com.prilanor.android.logcat.core.LoggerLevel
import com.prilanor.android.logcat.core.LoggerOptions
import com.prilanor.android.logcat.printer.ILogPrinter
import com.prilanor.android.logcat.printer.LogcatPrinter
import com.prilanor.android.logcat.printer.file.LogFilePrinter
import com.prilanor.android.logcat.tools.getAppVersionName
import com.prilanor.android.logcat.tools.getBrand
import com.prilanor.android.logcat.tools.getModel
import com.prilanor.android.logcat.tools.getOsVersion
import kotlin.jvm.internal.Ref

internal class PrepareOptionsLambda(
    private val context: Application,
    private val debuggable: Ref.BooleanRef,
    private val filterLevel: LoggerLevel
) : Function1<LoggerOptions, Unit> {
    override fun invoke(optionsX: LoggerOptions) = optionsX.run {
        tag = "globalLogger"
        // Brand, model, OS and app version are read each time the block runs.
        tagFilters = listOf(
            "${getBrand()} - ${getModel()} - ${getOsVersion()}",
            "app version : v ${getAppVersionName(context)}"
        )
        // The debuggable flag is copied out of the shared BooleanRef when the block runs, so later
        // changes to the ref do not reach this printer.
        printers = listOf<ILogPrinter>(
            LogcatPrinter(debuggable = debuggable.element),
            LogFilePrinter.create(FileOptionsLambda(filterLevel))
        )
    }
}
