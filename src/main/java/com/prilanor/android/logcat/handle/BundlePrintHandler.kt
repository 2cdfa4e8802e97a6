/*
 * Handles requests whose message is an Android Bundle. When JSON is enabled, formatContent writes
 * the Bundle's class name, then the Bundle rendered as JSON text, with every newline turned into
 * the line separator plus the formatter's indent, and inserts that into the wrap template. If
 * building the JSON throws JSONException, the Bundle's own toString() is re-indented instead. When
 * JSON is disabled, the base formatRequest prints the message's toString().
 */
package com.prilanor.android.logcat.handle

import android.os.Bundle
import com.prilanor.android.logcat.convert.bundleToJson
import com.prilanor.android.logcat.convert.objectToString
import com.prilanor.android.logcat.core.LogPrintRequest
import com.prilanor.android.logcat.formatter.Formatter
import com.prilanor.android.logcat.handle.parse.Parsable
import org.json.JSONException

/**
 * Bundle 专用打印handler
 */
class BundlePrintHandler : BasePrintHandler(), Parsable<Bundle> {

    override fun formatContent(logFormatter: Formatter, request: LogPrintRequest): String {
        return String.format(
            getFormatTemplate(logFormatter),
            formatBundle(request.message as Bundle, logFormatter)
        )
    }

    override fun accepts(request: LogPrintRequest): Boolean {
        // This is a type check only, so a null message is not accepted and goes to the next
        // handler.
        return request.message is Bundle
    }

    /**
     * 格式化bundle
     */
    fun formatBundle(content: Bundle, formatter: Formatter): String {
        val result = StringBuilder()
        // The class line ends with the separator and the indent, so the first body line starts
        // indented like the rest.
        result
            .append(content.javaClass.toString())
            .append(Formatter.lineSeparator)
            .append(formatter.getIndent())
        try {
            // replace() here matches literally, not as a regex. For example, with an indent of two
            // spaces, every nested JSON line begins with the separator and two spaces.
            result
                .append(
                    objectToString(bundleToJson(content, jsonConverter))
                        .replace(
                            "\n",
                            Formatter.lineSeparator + formatter.getIndent(),
                            false
                        )
                )
        } catch (e: JSONException) {
            // Fallback when the JSON conversion fails. The Bundle's own text gets the same
            // per-line indenting.
            result
                .append(
                    content
                        .toString()
                        .replace(
                            "\n",
                            Formatter.lineSeparator + formatter.getIndent(),
                            false
                        )
                )
        }
        return result.toString()
    }
}
