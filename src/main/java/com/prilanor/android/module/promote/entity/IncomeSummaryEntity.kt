package com.prilanor.android.module.promote.entity

import com.prilanor.android.module.promote.tools.TimestampExt
import java.io.Serializable

data class IncomeSummaryEntity(
    val timestamp:Long = 0L,
    val cash:Int = 0 , val income:Int = 0 ,
) : Serializable{
    /**
     * Computed once at construction from the constructor values; copy() recomputes them, but
     * equals and hashCode ignore them.
     */
    val date : String = TimestampExt.format(timestamp,"MM月dd日")
    val cashFormat : String = formatMoney(cash)
    val incomeFormat : String = formatMoney(income)
}
