/*
 * Handles text messages (String, StringBuilder and StringBuffer). It trims the text, and if the
 * trimmed text begins with "{" or "[", it tries to pretty-print it as a JSON object or array;
 * otherwise the text is kept as is. accepts rejects blank and non-text messages, because trimText
 * gives "" for them. formatRequest and formatContent produce the same output.
 */
package com.prilanor.android.logcat.handle

import com.prilanor.android.logcat.convert.arrayToString
import com.prilanor.android.logcat.convert.jsonObjectToString
import com.prilanor.android.logcat.core.LogPrintRequest
import com.prilanor.android.logcat.formatter.Formatter
import com.prilanor.android.logcat.handle.parse.Parsable
import org.json.JSONArray
import org.json.JSONException
import org.json.JSONObject

class StringPrintHandler: BasePrintHandler(), Parsable<String> {

    /**
     * Strips every character at or below a space from both ends, which covers spaces, tabs and
     * newlines. For example, "  [1,2]\n" becomes "[1,2]". Any other type, including null, maps to
     * "".
     */
    private fun trimText(any: Any?): String {
        return when (any) {
            is String -> any.trim { it <= ' ' }
            is StringBuilder -> any.toString().trim { it <= ' ' }
            is StringBuffer -> any.toString().trim { it <= ' ' }
            else -> ""
        }
    }

    override fun formatContent(logFormatter: Formatter, request: LogPrintRequest): String {
        val contentFormat = getFormatTemplate(logFormatter)
        val formattedContent = formatString(trimText(request.message), logFormatter)
        return String.format(contentFormat, formattedContent)
    }

    override fun formatRequest(logFormatter: Formatter, request: LogPrintRequest): String {
        return formatContent(logFormatter, request)
    }

    override fun accepts(request: LogPrintRequest): Boolean {
        return trimText(request.message).isNotEmpty()
    }

    fun formatString(content: String, formatter: Formatter): String {
        return try {
            when {
                // Only the first character is checked, so text like "{note" starts a parse that
                // fails and is then printed raw.
                content.startsWith("{") -> jsonObjectToString(JSONObject(content))
                    .replace("\n", "${Formatter.INDENT}${formatter.getIndent()}")
                content.startsWith("[") -> arrayToString(JSONArray(content))
                    .replace("\n", "${Formatter.INDENT}${formatter.getIndent()}")
                else -> content.replace("\n", "${Formatter.INDENT}${formatter.getIndent()}")
            }
        } catch (e: JSONException) {
            // Malformed JSON falls back to the raw text, still re-indented.
            content.replace("\n", "${Formatter.INDENT}${formatter.getIndent()}")
        }
    }
}
