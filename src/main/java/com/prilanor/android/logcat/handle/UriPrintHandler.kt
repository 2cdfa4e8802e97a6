/*
 * Renders a Uri message as its runtime class followed by a JSON object of its scheme, host, port,
 * path, query and fragment, formatted into the formatter template. formatRequest reuses
 * formatContent. accepts limits the handler to Uri messages, so the cast in formatContent holds.
 */
package com.prilanor.android.logcat.handle

import android.net.Uri
import com.prilanor.android.logcat.convert.jsonObjectToString
import com.prilanor.android.logcat.core.LogPrintRequest
import com.prilanor.android.logcat.formatter.Formatter
import com.prilanor.android.logcat.handle.parse.Parsable
import org.json.JSONObject

class UriPrintHandler: BasePrintHandler(), Parsable<Uri> {
    override fun formatContent(logFormatter: Formatter, request: LogPrintRequest): String {
        val contentFormat = getFormatTemplate(logFormatter)
        val contentPrefix = request.message.run {
            "$javaClass${Formatter.INDENT}${logFormatter.getIndent()}"
        }
        return String.format(
            contentFormat, "$contentPrefix${formatUri(request.message as Uri, logFormatter)}"
        )
    }

    override fun formatRequest(logFormatter: Formatter, request: LogPrintRequest): String {
        return formatContent(logFormatter, request)
    }

    override fun accepts(request: LogPrintRequest): Boolean {
        return request.message is Uri
    }

    fun formatUri(content: Uri, formatter: Formatter): String {
        // Android's JSONObject.put with a null value removes the key, so parts the Uri lacks, such
        // as a missing query or fragment, are left out of the output.
        return JSONObject().apply {
            put("Scheme", content.scheme)
            put("Host", content.host)
            // Uri.getPort returns -1 when the Uri names no port, so Port is always present, as -1
            // in that case.
            put("Port", content.port)
            put("Path", content.path)
            put("Query", content.query)
            put("Fragment", content.fragment)
        }.let { jsonObjectToString(it) }.replace("\n", "${Formatter.INDENT}${formatter.getIndent()}")
    }
}
