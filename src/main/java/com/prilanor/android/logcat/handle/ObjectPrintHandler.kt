/*
 * Catch-all handler that accepts every request. It renders the message as its runtime class
 * followed by a JSON object built from the inherited jsonConverter's output. If conversion or
 * parsing throws, it falls back to toString. In both cases, output newlines are re-indented with
 * Formatter.INDENT plus the formatter indent.
 */
package com.prilanor.android.logcat.handle

import com.prilanor.android.logcat.convert.JsonConverter
import com.prilanor.android.logcat.convert.jsonObjectToString
import com.prilanor.android.logcat.core.LogPrintRequest
import com.prilanor.android.logcat.formatter.Formatter
import com.prilanor.android.logcat.handle.parse.Parsable
import org.json.JSONException
import org.json.JSONObject

class ObjectPrintHandler: BasePrintHandler(), Parsable<Any> {
    @Throws(JSONException::class, RuntimeException::class)
    private fun formatObjectJson(
        content: Any,
        formatter: Formatter,
        converter: JsonConverter
    ): String {
        // JSONObject(json) throws when the converter output is not a JSON object, for example an
        // array or a bare number. formatObject catches that.
        return converter.toJson(content).let { json ->
            jsonObjectToString(JSONObject(json))
                .replace("\n", "${Formatter.INDENT}${formatter.getIndent()}")
        }
    }

    override fun formatContent(logFormatter: Formatter, request: LogPrintRequest): String {
        val contentFormat = getFormatTemplate(logFormatter)
        val formattedContent = request.message.run {
            "$javaClass${Formatter.INDENT}${logFormatter.getIndent()} ${formatObject(this, logFormatter)}"
        }
        return String.format(contentFormat, formattedContent)
    }

    override fun accepts(request: LogPrintRequest): Boolean {
        // Always true, so this handler matches any message, including those the more specific
        // handlers also accept.
        return true
    }

    fun formatObject(content: Any, formatter: Formatter): String {
        return try {
            formatObjectJson(content, formatter, jsonConverter)
        } catch (e: Exception) {
            content.toString().replace("\n", "${Formatter.INDENT}${formatter.getIndent()}")
        }
    }
}
