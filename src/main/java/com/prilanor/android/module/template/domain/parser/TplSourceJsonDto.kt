/*
 * Holds one template source's srcId and its flags bit field. It exposes tests for bits 0x80, 0x100
 * and 0x20, which the parser uses to drop and tally sources.
 */
package com.prilanor.android.module.template.domain.parser

class TplSourceJsonDto(
    val srcId: String,
    private val flags: Int
) {
    /**
     * Each test checks one bit, so several can be true at once.
     */
    val isFlag80 = (flags and 0x80) != 0
    val isFlag100 = (flags and 0x100) != 0
    val isFlag20 = (flags and 0x20) != 0

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is TplSourceJsonDto) return false

        if (srcId != other.srcId) return false
        if (flags != other.flags) return false

        return true
    }

    override fun hashCode(): Int {
        var result = srcId.hashCode()
        result = 31 * result + flags
        return result
    }

    override fun toString(): String {
        return "TplSourceJsonDto(srcId=$srcId, flags=$flags)"
    }
}
