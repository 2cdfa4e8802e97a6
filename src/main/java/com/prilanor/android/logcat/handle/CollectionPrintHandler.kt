/*
 * Handles requests whose message is any Collection. Both paths start with a header line giving the
 * runtime class and the element count. The JSON path turns the elements into a JSON array only
 * when isComplexValue rejects the first element. The non-JSON path always appends the collection's
 * toString() after the indent. The array is built by converting each non-null element with the
 * configured converter and parsing the result as a JSON object. Any failure there falls back to
 * the collection's toString().
 */
package com.prilanor.android.logcat.handle

import com.prilanor.android.logcat.convert.JsonConverter
import com.prilanor.android.logcat.convert.arrayToString
import com.prilanor.android.logcat.convert.isComplexValue
import com.prilanor.android.logcat.core.LogPrintRequest
import com.prilanor.android.logcat.formatter.Formatter
import com.prilanor.android.logcat.handle.parse.Parsable
import org.json.JSONArray
import org.json.JSONObject

/**
 * 列表专用打印handler
 */
class CollectionPrintHandler : BasePrintHandler(), Parsable<Collection<*>> {

    /**
     * Produces, for example, "class java.util.ArrayList size = 3" followed by the line separator.
     */
    private val listHeaderFormat by lazy(LazyThreadSafetyMode.SYNCHRONIZED) {
        "%s size = %d" + Formatter.lineSeparator
    }

    /**
     * Null elements are skipped, so the array can be shorter than the size in the header.
     * JSONObject(String) throws JSONException when an element's JSON is not an object, such as a
     * string or number.
     */
    private fun collectionToJsonArray(collection: Collection<*>, converter: JsonConverter): JSONArray {
        val array = JSONArray()
        collection.forEach {
            if (it != null) {
                array.put(JSONObject(converter.toJson(it)))
            }
        }
        return array
    }

    /**
     * Only the first element is tested. An empty collection passes null to isComplexValue.
     */
    override fun formatContent(logFormatter: Formatter, request: LogPrintRequest): String {
        val collection = request.message as Collection<*>
        val headLine = String.format(listHeaderFormat, collection.javaClass, collection.size)
        val firstElement = collection.firstOrNull()

        val logFormat = getFormatTemplate(logFormatter)
        return if (isComplexValue(firstElement)) {
            String.format(
                logFormat,
                headLine + logFormatter.getIndent() + collection
            )
        } else {
            String.format(
                logFormat,
                headLine + formatCollection(collection, logFormatter)
            )
        }
    }

    /**
     * Overrides the base plain path so the size header appears even when JSON is disabled.
     */
    override fun formatRequest(logFormatter: Formatter, request: LogPrintRequest): String {
        val collection = request.message as Collection<*>
        val headLine = String.format(listHeaderFormat, collection.javaClass, collection.size)
        val logFormat = getFormatTemplate(logFormatter)
        return String.format(
            logFormat,
            headLine + logFormatter.getIndent() + collection
        )
    }

    override fun accepts(request: LogPrintRequest): Boolean {
        return request.message is Collection<*>
    }

    fun formatCollection(content: Collection<*>, formatter: Formatter): String {
        return try {
            arrayToString(collectionToJsonArray(content, jsonConverter))
                .replace(
                    "\n",
                    Formatter.lineSeparator + formatter.getIndent(),
                    false
                )
        } catch (e: Exception) {
            content.toString().replace(
                "\n",
                Formatter.lineSeparator + formatter.getIndent(),
                false
            )
        }
    }
}
