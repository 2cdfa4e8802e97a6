/*
 * Handles requests whose message is an Android Intent. When JSON is enabled, formatIntent writes
 * the Intent's class name, then a JSON object of its scheme, action, data, type, package,
 * component, categories and extras, re-indented line by line with the formatter's indent. The
 * result goes into the wrap template. When JSON is disabled, the base formatRequest prints the
 * Intent's toString().
 */
package com.prilanor.android.logcat.handle

import android.content.Intent
import android.os.Bundle
import com.prilanor.android.logcat.convert.JsonConverter
import com.prilanor.android.logcat.convert.bundleToJson
import com.prilanor.android.logcat.convert.objectToString
import com.prilanor.android.logcat.core.LogPrintRequest
import com.prilanor.android.logcat.formatter.Formatter
import com.prilanor.android.logcat.handle.parse.Parsable
import org.json.JSONObject

/**
 * Intent 专用打印handler
 */
class IntentPrintHandler : BasePrintHandler(), Parsable<Intent> {

    /**
     * org.json's put with a null value stores nothing, so fields the Intent lacks are absent from
     * the output rather than shown as null.
     */
    private fun intentToJson(intent: Intent, converter: JsonConverter): JSONObject {
        val json = JSONObject()
        json.put("Scheme", intent.scheme)
        json.put("Action", intent.action)
        json.put("DataString", intent.dataString)
        json.put("Type", intent.type)
        json.put("Package", intent.getPackage())
        json.put("ComponentInfo", intent.component)
        json.put("Categories", intent.categories)
        val extras = intent.extras
        if (extras != null) {
            // Extras are stored as a string, so they appear in the output as one escaped JSON
            // string value, not as a nested object.
            json.put("Extras", extrasToString(extras, converter))
        }
        return json
    }

    private fun extrasToString(bundle: Bundle, converter: JsonConverter): String {
        return try {
            objectToString(bundleToJson(bundle, converter))
        } catch (e: Exception) {
            bundle.toString()
        }
    }

    override fun formatContent(logFormatter: Formatter, request: LogPrintRequest): String {
        return String.format(
            getFormatTemplate(logFormatter),
            formatIntent(request.message as Intent, logFormatter)
        )
    }

    override fun accepts(request: LogPrintRequest): Boolean {
        return request.message is Intent
    }

    /**
     * 格式化intent
     */
    fun formatIntent(content: Intent, formatter: Formatter): String {
        // Only the extras conversion is guarded. An exception from the other fields reaches
        // formatContent's caller.
        val result = StringBuilder()
        result
            .append(content.javaClass.toString())
            .append(Formatter.lineSeparator)
            .append(formatter.getIndent())
            .append(
                objectToString(intentToJson(content, jsonConverter))
                .replace(
                    "\n",
                    Formatter.lineSeparator + formatter.getIndent(),
                    false
                )
            )
        return result.toString()
    }
}
