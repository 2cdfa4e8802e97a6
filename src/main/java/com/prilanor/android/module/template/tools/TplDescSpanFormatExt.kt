/*
 * Finds URLs in template description text and records each one's trimmed text and its span in the
 * source string.
 */
package com.prilanor.android.module.template.tools

import java.util.regex.Pattern

fun String.extractUrlSpans():List<UrlFormatSubBean>{
    val urlField = this
    if (urlField.isEmpty() || urlField.isBlank()) {
        return emptyList()
    }
    val m = Pattern.compile("(http|https|garmemex)://[^\\s]+( |\\n|$)").matcher(urlField)
    val subList = ArrayList<UrlFormatSubBean>()
    while (m.find()) {
        if (m.start() > m.end()) {
            continue
        }
        subList.add(UrlFormatSubBean(
            isUrlLink = false,
            m.group().removeWhitespace(),
            start = m.start(),
            end = m.end()
        ))
    }
    return subList
}
fun String.removeWhitespace(): String {
    var tempStr = this
    if (tempStr.isNotEmpty() && tempStr.isNotBlank()) {
        // The "\\s*" branch covers tabs and newlines too, so every whitespace character is
        // removed.
        val p = Pattern.compile("\\s*|\t|\r|\n")
        val m = p.matcher(tempStr)
        tempStr = m.replaceAll("")
    }
    return tempStr
}
