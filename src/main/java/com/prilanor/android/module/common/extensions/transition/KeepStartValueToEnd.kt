/*
 * An interpolator that returns 0 for every input, so animations stay at their start values.
 */
package com.prilanor.android.module.common.extensions.transition

import android.animation.TimeInterpolator

/**
 * 保持开始的值
 */
internal class KeepStartValueToEnd : TimeInterpolator {
    override fun getInterpolation(input: Float): Float {
        return 0f
    }
}
