package com.prilanor.android.logcat.formatter

/**
 * The plain layout: a line above and below the entry, each body line led by "│ ".
 */
object SimpleFormatterImpl : Formatter {

    @JvmField
    val DEFAULT: Formatter = this

    @JvmStatic
    fun getInstance(): Formatter = this

    override fun getIndent(): String = "│ "

    override fun getHeader(): String = "┌────────────────────────────────────────────────────────"

    override fun getFooter(): String = "└────────────────────────────────────────────────────────"

    override fun getBodyFormat(): String = "│ %s"
}
