/*
 * Holds one template layer's srcId and two transform points, which CloudTplDetailJsonParser uses
 * to drop layers offset too far. Equality compares the points with Double.compareTo.
 */
package com.prilanor.android.module.template.domain.parser

import kotlin.math.abs

class TplLayerJsonDto(
    val srcId: String,
    private val ax: Double,
    private val ay: Double,
    private val dx: Double,
    private val dy: Double
) {
    /**
     * Compares the absolute differences against the canvas, and reaching the width or height
     * counts as beyond. For example, ax=0 and dx=1080 with width 1080 returns true, and a 0
     * dimension makes every layer beyond.
     */
    fun isMovedBeyond(tplContext: TplContextJsonDto): Boolean {
        val offsetWidth = abs(dx - ax)
        val offsetHeight = abs(dy - ay)
        return offsetWidth >= tplContext.width || offsetHeight >= tplContext.height
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is TplLayerJsonDto) return false

        if (srcId != other.srcId) return false
        if (ax.compareTo(other.ax) != 0) return false
        if (ay.compareTo(other.ay) != 0) return false
        if (dx.compareTo(other.dx) != 0) return false
        if (dy.compareTo(other.dy) != 0) return false

        return true
    }

    override fun hashCode(): Int {
        var result = srcId.hashCode()
        result = 31 * result + ax.hashCode()
        result = 31 * result + ay.hashCode()
        result = 31 * result + dx.hashCode()
        result = 31 * result + dy.hashCode()
        return result
    }

    override fun toString(): String {
        return "TplLayerJsonDto(srcId=$srcId, ax=$ax, ay=$ay, dx=$dx, dy=$dy)"
    }
}
