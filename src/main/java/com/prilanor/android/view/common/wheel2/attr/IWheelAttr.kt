package com.prilanor.android.view.common.wheel2.attr

/**
 * 属性锚点
 *
 */
sealed interface IWheelAttr
