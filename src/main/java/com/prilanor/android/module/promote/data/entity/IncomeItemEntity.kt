/*
 * Describes one income record and precomputes its display strings: a month-day date from timestamp
 * and yuan strings for cash and commission.
 */
package com.prilanor.android.module.promote.data.entity

import com.prilanor.android.module.common.tools.TimestampExt
import java.io.Serializable

data class IncomeItemEntity(
    val type: String = "",
    val cash: Int = 0,
    val commission: Int = 0,
    val targetUserAvatar: String?,
    val targetUserNickName: String?,
    val timestamp: Long = 0,
    val description: String?,
    val title: String?,
) : Serializable {
    /**
     * These body properties are set at construction and are not part of equals or the copy
     * parameters.
     */
    val date = TimestampExt.formatTimestamp(timestamp, "MM月dd日")
    val cashFormat: String = cash.toYuanString()
    val commissionFormat: String = commission.toYuanString()
}
