/*
 * Serializable shell theme: a color int and theme flags, empty by default.
 */
package com.prilanor.android.app.componentization

import androidx.annotation.ColorInt

import java.io.Serializable

class ShellStyle(
    @ColorInt val majorColor: Int,
    val pendingFeatures: IntArray = intArrayOf()
) : Serializable
