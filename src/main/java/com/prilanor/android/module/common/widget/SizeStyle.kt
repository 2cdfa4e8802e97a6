/*
 * Fixed sizes per scene for the images in NumTextView, chosen by its useScene. Each object sets
 * the digit width and height and may override the shared defaults for comma, dot, signs and
 * spacing. margin is a plain number that NumTextView converts with toPxInt when it applies it;
 * every other size is already converted here.
 */
package com.prilanor.android.module.common.widget

import com.prilanor.android.system.extensions.toPxInt

sealed class SizeStyle(
    val numWidth: Int,
    val numHeight: Int,
    val commaWidth: Int = 3.toPxInt(),
    val commaHeight: Int = 6.toPxInt(),
    val dotWidth: Int = 3.toPxInt(),
    val dotHeight: Int = 3.toPxInt(),
    val addWidth: Int = 7.toPxInt(),
    val addHeight: Int = 7.toPxInt(),
    val reduceWidth: Int = 5.toPxInt(),
    val reduceHeight: Int = 2.toPxInt(),
    val moneyWidth: Int = 7.toPxInt(),
    val moneyHeight: Int = 8.toPxInt(),
    val margin: Int = 3
) {

    //推广
    object Promote : SizeStyle(12.toPxInt(), 22.toPxInt())

    //我的
    object Mine : SizeStyle(8.toPxInt(), 14.toPxInt(), margin = 2)

    //金币
    object Coin : SizeStyle(15.toPxInt(), 28.toPxInt())

    //充值
    object Recharge : SizeStyle(7.toPxInt(), 14.toPxInt(), dotWidth = 2.toPxInt(), dotHeight = 2.toPxInt(), margin = 2)

    //收益
    object Income : SizeStyle(7.toPxInt(), 14.toPxInt(), margin = 2)
}
