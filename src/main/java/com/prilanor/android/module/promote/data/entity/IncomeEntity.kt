/*
 * Turns an Int amount in fen into a two-decimal yuan string, e.g. 1234 gives 12.34.
 */
package com.prilanor.android.module.promote.data.entity

import java.text.DecimalFormat

fun Int.toYuanString(): String {
    return formatYuan(this) // 1/100元为1分
}

private fun formatYuan(value: Int): String {
    return DecimalFormat("0.00").format(value / 100.0)
}
