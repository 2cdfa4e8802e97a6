/*
 * Holds the crop view's display settings: the aspect ratio and whether it stays fixed, the colours
 * and widths of the bound, touch and grid lines, and the mirror and rotate choices.
 */
package com.prilanor.android.view.common.editcrop

import android.graphics.Color
import androidx.annotation.ColorInt

class CropAttr(
    var aspect: Float = 1f,
    var stableAspect: Boolean = true,
    @ColorInt val cropBoundLineColor: Int = Color.WHITE,
    @ColorInt val cropTouchLineColor: Int = Color.WHITE,
    @ColorInt val cropGridLineColor: Int = Color.parseColor("#80FFFFFF"),
    val cropBoundLineWidth: Float = 3f,
    val cropTouchLineWidth: Float = 9f,
    val cropGridLineWidth: Float = 3f,
    val mirror: Mirror = Mirror.None,
    val rotate: Rotate = Rotate.DEGREES_0,
) {
    /**
     * Builds a new instance with the same values, so aspect and stableAspect, the only var fields,
     * can change on one without affecting the other.
     */
    fun copy(): CropAttr {
        return CropAttr(
            aspect,
            stableAspect,
            cropBoundLineColor,
            cropTouchLineColor,
            cropGridLineColor,
            cropBoundLineWidth,
            cropTouchLineWidth,
            cropGridLineWidth,
            mirror,
            rotate
        )
    }

    enum class Rotate {
        DEGREES_0, DEGREES_90, DEGREES_180, DEGREES_270
    }

    enum class Mirror {
        None, Horizontal, Vertical
    }
}
