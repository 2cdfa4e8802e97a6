/*
 * Serializes any object to a JSON string with one lazily built Gson instance that leaves HTML
 * characters unescaped.
 */
package com.prilanor.android.logcat.convert

import com.google.gson.GsonBuilder

/**
 * 类简介：使用Gson实现
 */
class GsonConverter : JsonConverter {
    private val gson by lazy(LazyThreadSafetyMode.SYNCHRONIZED) {
        GsonBuilder().disableHtmlEscaping()
                .create()
    }

    override fun toJson(data: Any): String {
        return gson.toJson(data)
    }
}
