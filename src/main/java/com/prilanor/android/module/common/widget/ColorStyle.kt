/*
 * Holds the fixed color palettes for AppThemeButton as singleton subclasses of one sealed class,
 * each giving background colors for the normal, pressed and disabled states and matching text
 * colors.
 */
package com.prilanor.android.module.common.widget

import android.graphics.Color

/**
 * Hex literals of 0x80000000 and above are Long in Kotlin and need toInt(), while RedStyle's
 * background values fit Int as written.
 */
internal sealed class ColorStyle(
    val normalColor: Int,
    val pressColor: Int,
    val disableColor: Int,
    val textNormalColor: Int,
    val textPressColor: Int,
    val textDisableColor: Int
) {

    // 主题风格
    object ThemeStyle : ColorStyle(
        normalColor = 0xFF443AFF.toInt(),
        pressColor = 0xFF342FBA.toInt(),
        disableColor = 0xFFC2C2C7.toInt(),
        textNormalColor = Color.WHITE,
        textPressColor = 0xA6FFFFFF.toInt(),
        textDisableColor = 0x80FFFFFF.toInt()
    )

    // 黑色风格
    object BlackStyle : ColorStyle(
        normalColor = 0xFFF4F4F5.toInt(),
        pressColor = 0xFFDEDFE2.toInt(),
        disableColor = 0xFFF4F4F5.toInt(),
        textNormalColor = 0xFF0D0E0E.toInt(),
        textPressColor = 0xFF0D0E0E.toInt(),
        textDisableColor = 0xFFB4B4B4.toInt()
    )

    // 红色风格
    object RedStyle : ColorStyle(
        normalColor = 0x0DFF1527,
        pressColor = 0x33FF1527,
        disableColor = 0x0DFF1527,
        textNormalColor = 0xFFFF1527.toInt(),
        textPressColor = 0xFFFF1527.toInt(),
        textDisableColor = 0x80FF1527.toInt()
    )
}
