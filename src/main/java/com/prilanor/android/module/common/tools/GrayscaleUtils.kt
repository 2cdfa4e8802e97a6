/*
 * Renders a view in grayscale by giving it a hardware layer whose paint carries a zero-saturation
 * color filter.
 */
package com.prilanor.android.module.common.tools

import android.graphics.ColorMatrix
import android.graphics.ColorMatrixColorFilter
import android.graphics.Paint
import android.view.View

object GrayscaleUtils {

    /**
     * One paint is set up once in init and passed to every view's layer.
     */
    private val paint: Paint = Paint()

    init {
        // 创建颜色矩阵并应用到 Paint
        val colorMatrix = ColorMatrix().apply {
            setSaturation(0f) // 设置饱和度为 0
        }

        paint.colorFilter = ColorMatrixColorFilter(colorMatrix)
    }

    /**
     * 对 View 应用灰色滤镜
     */
    fun applyGrayscale(view: View) = view.setLayerType(View.LAYER_TYPE_HARDWARE, paint)
}
