/*
 * Converts any value to a String through its own toString.
 */
package com.prilanor.android.httpcommon.plank.converter

object StringConverter : Converter<Any, String> {
    override fun convert(value: Any): String {
        return value.toString()
    }
}
