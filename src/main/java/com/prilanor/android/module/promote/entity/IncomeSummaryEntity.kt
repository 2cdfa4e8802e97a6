/*
 * Wraps a timestamp with cash and income integer amounts and derives their display strings.
 */
package com.prilanor.android.module.promote.entity

import com.prilanor.android.module.common.tools.TimestampExt
import com.prilanor.android.module.promote.data.entity.toYuanString
import java.io.Serializable

data class IncomeSummaryEntity(
    val timestamp:Long = 0L,
    val cash:Int = 0 , val income:Int = 0 ,
) : Serializable{
    /**
     * Computed once at construction, so copy() with a new timestamp recomputes it.
     */
    val date : String = TimestampExt.formatTimestamp(timestamp,"MM月dd日")
    val cashFormat : String = cash.toYuanString()
    val incomeFormat : String = income.toYuanString()
}
