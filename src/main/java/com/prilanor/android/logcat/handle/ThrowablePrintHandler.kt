/*
 * Renders a Throwable message as the stack trace text that printStackTrace writes, placed inside
 * the formatter template. formatRequest simply reuses formatContent. accepts limits this handler
 * to Throwable messages, which makes the cast in formatContent hold.
 */
package com.prilanor.android.logcat.handle

import com.prilanor.android.logcat.core.LogPrintRequest
import com.prilanor.android.logcat.formatter.Formatter
import com.prilanor.android.logcat.handle.parse.Parsable
import java.io.PrintWriter
import java.io.StringWriter

class ThrowablePrintHandler: BasePrintHandler(), Parsable<Throwable> {
    companion object {}

    override fun formatContent(logFormatter: Formatter, request: LogPrintRequest): String {
        val contentFormat = getFormatTemplate(logFormatter)
        return String.format(
            contentFormat,
            formatStackTrace(request.message as Throwable, logFormatter)
        )
    }

    override fun formatRequest(logFormatter: Formatter, request: LogPrintRequest): String {
        return formatContent(logFormatter, request)
    }

    override fun accepts(request: LogPrintRequest): Boolean {
        return request.message is Throwable
    }

    /**
     * Every newline in the trace, including those inside cause sections, is replaced with the
     * template indent.
     */
    fun formatStackTrace(content: Throwable, formatter: Formatter): String {
        // 256 is only the starting capacity; the writer grows for longer traces.
        return StringWriter(256).run {
            PrintWriter(this, false).also { writer ->
                content.printStackTrace(writer)
                // Flushing before toString ensures everything written through the PrintWriter is
                // in the StringWriter when it is read.
                writer.flush()
            }
            toString()
        }.replace("\n", "${Formatter.INDENT}${formatter.getIndent()}")
    }
}
