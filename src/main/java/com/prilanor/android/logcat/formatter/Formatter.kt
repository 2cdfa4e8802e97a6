package com.prilanor.android.logcat.formatter

/**
 * 日志格式化
 */
interface Formatter {

    /**
     * lineSeparator falls back to "\n" when the line.separator system property is absent.
     */
    companion object {

        /**
         * 分隔符
         */
        val lineSeparator: String = System.getProperty("line.separator") ?: "\n"

        /**
         * Starts a new line inside an entry; the formatter's indent follows it.
         */
        val INDENT: String = lineSeparator
    }

    /**
     * 缩进符
     */
    fun getIndent(): String

    /**
     * header
     */
    fun getHeader(): String

    /**
     * footer
     */
    fun getFooter(): String

    /**
     * body format
     */
    fun getBodyFormat(): String
}
