/*
 * Pairs a timestamp with cash and income amounts in fen, precomputing a month-day date and yuan
 * strings.
 */
package com.prilanor.android.module.promote.data.entity

import com.prilanor.android.module.common.tools.TimestampExt
import java.io.Serializable

data class IncomeSummaryEntity(
    val timestamp: Long = 0,
    val cash: Int = 0,
    val income: Int = 0,
) : Serializable {
    val date = TimestampExt.formatTimestamp(timestamp, "MM月dd日")
    val cashFormat: String = cash.toYuanString()
    /**
     * For example, an income of 250 gives "2.50".
     */
    val incomeFormat: String = income.toYuanString()
}
