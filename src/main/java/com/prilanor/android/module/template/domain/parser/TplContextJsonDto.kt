/*
 * Holds the canvas width and height read from a template's editable context, with value equality
 * over both. TplLayerJsonDto.isMovedBeyond compares layer offsets against these values, and absent
 * keys arrive as 0.
 */
package com.prilanor.android.module.template.domain.parser

class TplContextJsonDto(
    val width: Int,
    val height: Int
) {
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is TplContextJsonDto) return false

        if (width != other.width) return false
        if (height != other.height) return false

        return true
    }

    override fun hashCode(): Int {
        var result = width
        result = 31 * result + height
        return result
    }

    override fun toString(): String {
        return "TplContextJsonDto(width=$width, height=$height)"
    }
}
