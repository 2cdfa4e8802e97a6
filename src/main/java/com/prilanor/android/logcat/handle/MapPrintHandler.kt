/*
 * Formats a Map log message for the formatter template, and accepts only Map messages. Both output
 * paths start with a header that holds the map's runtime class and entry count. formatContent
 * renders the entries as a JSON object through formatMap, which falls back to the map's toString
 * if building or rendering the JSON throws. formatRequest appends the map's plain toString
 * instead. Newlines in the body become Formatter.INDENT plus the formatter's indent, so each line
 * stays inside the template layout.
 */
package com.prilanor.android.logcat.handle

import com.prilanor.android.logcat.convert.JsonConverter
import com.prilanor.android.logcat.convert.isComplexValue
import com.prilanor.android.logcat.convert.jsonObjectToString
import com.prilanor.android.logcat.core.LogPrintRequest
import com.prilanor.android.logcat.formatter.Formatter
import com.prilanor.android.logcat.handle.parse.Parsable
import org.json.JSONException
import org.json.JSONObject

class MapPrintHandler: BasePrintHandler(), Parsable<Map<*, *>> {
    /**
     * Header pattern: for a two-entry HashMap it gives "class java.util.HashMap size = 2" followed
     * by Formatter.INDENT. It is built once per handler, on first use.
     */
    private val mapExtraFormat: String by lazy(LazyThreadSafetyMode.SYNCHRONIZED) {
        "%s size = %d${Formatter.INDENT}"
    }

    @Throws(JSONException::class, RuntimeException::class)
    private fun toJsonObject(map: Map<*, *>, converter: JsonConverter): JSONObject {
        return JSONObject().apply {
            // Only the first value picks the branch for every entry, so the kind of the first
            // value decides how the whole map is converted. An empty map passes null here.
            val isComplex = isComplexValue(map.values.firstOrNull())
            map.keys.forEach { key ->
                key ?: return@forEach
                if (isComplex) {
                    put(key.toString(), map[key])
                } else {
                    // A null value becomes "{}" before conversion. The converter's output must
                    // parse as a JSON object, or JSONObject throws and formatMap takes its
                    // fallback.
                    val value = map[key] ?: "{}"
                    put(key.toString(), JSONObject(converter.toJson(value)))
                }
            }
        }
    }

    override fun formatContent(logFormatter: Formatter, request: LogPrintRequest): String {
        val map = request.message as Map<*, *>
        val contentFormat = getFormatTemplate(logFormatter)
        val extraLogContent = String.format(mapExtraFormat, map.javaClass, map.size)
        return String.format(
            contentFormat,
            "$extraLogContent${formatMap(request.message as Map<*, *>, logFormatter)}"
        )
    }

    override fun formatRequest(logFormatter: Formatter, request: LogPrintRequest): String {
        // The accepts check guarantees a Map here, so the cast holds.
        val map = request.message as Map<*, *>
        val extraLogContent = String.format(mapExtraFormat, map.javaClass, map.size)
        return String.format(
            getFormatTemplate(logFormatter),
            "$extraLogContent${logFormatter.getIndent()}$map"
        )
    }

    override fun accepts(request: LogPrintRequest): Boolean {
        return request.message is Map<*, *>
    }

    fun formatMap(content: Map<*, *>, formatter: Formatter): String {
        return try {
            jsonObjectToString(toJsonObject(content, jsonConverter))
                .replace("\n", "${Formatter.INDENT}${formatter.getIndent()}")
        } catch (e: Exception) {
            // The fallback still re-indents newlines, so the layout matches the JSON path.
            content.toString().replace("\n", "${Formatter.INDENT}${formatter.getIndent()}")
        }
    }
}
