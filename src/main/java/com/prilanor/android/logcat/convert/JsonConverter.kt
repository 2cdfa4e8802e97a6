/*
 * Defines the pluggable object-to-JSON converter, plus helpers that pretty-print org.json values
 * and turn a Bundle into a JSONObject; bundleToJson stores plain values as they are and sends
 * every other value through the converter, then parses the converter's output back.
 */
package com.prilanor.android.logcat.convert

import android.os.Bundle
import org.json.JSONArray
import org.json.JSONObject
import org.json.JSONTokener

/**
 * 类简介：对象转换成json字符串转换器
 * 功能介绍：建议大家都使用Gson
 */
interface JsonConverter {
    /**
     * 对象转换成字符串
     * */
    fun toJson(data: Any): String
}

/**
 * 数组转string
 * */
internal fun arrayToString(array: JSONArray, spaces: Int = 2): String {
    return array.toString(spaces)
}

/**
 * 对象转string
 * */
internal fun objectToString(jsonObject: JSONObject, spaces: Int = 2): String {
    return jsonObject.toString(spaces)
}

/**
 * True only for boxed primitives, Char and String, which are the values bundleToJson puts straight
 * into the JSONObject.
 */
internal fun isComplexValue(value: Any?): Boolean {
    return value is Boolean ||
            value is Int ||
            value is Long ||
            value is Float ||
            value is Double ||
            value is Short ||
            value is Byte ||
            value is Char ||
            value is String
}

@Suppress("DEPRECATION")
internal fun bundleToJson(bundle: Bundle, jsonConverter: JsonConverter): JSONObject {
    val jsonObject = JSONObject()
    val keys = bundle.keySet()
    for (key in keys) {
        // Null values are skipped, so a key that holds null is absent from the result.
        val value = bundle.get(key) ?: continue
        if (isComplexValue(value)) {
            jsonObject.put(key, value)
        } else {
            // Any other value is serialized by the converter and parsed back, yielding a
            // JSON object, array or scalar.
            jsonObject.put(key, JSONTokener(jsonConverter.toJson(value)).nextValue())
        }
    }
    return jsonObject
}

internal fun jsonObjectToString(jsonObject: JSONObject, spaces: Int = 2): String = objectToString(jsonObject, spaces)
