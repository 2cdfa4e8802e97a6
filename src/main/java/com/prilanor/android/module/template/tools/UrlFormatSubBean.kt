/*
 * One text segment with start and end offsets, flagged as a URL link or not.
 */
package com.prilanor.android.module.template.tools

data class UrlFormatSubBean(val isUrlLink: Boolean = false, val urlText: String, val start: Int, val end: Int)
