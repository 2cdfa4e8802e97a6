/*
 * Holds share income amounts in fen and derives yuan strings for four of them at construction.
 */
package com.prilanor.android.module.promote.data.entity

import java.io.Serializable

data class IncomePreviewEntity(
    val shareBackFee: Int = 0,
    val yesterdayShareIncome: Int = 0,
    val totalShareIncome: Int = 0,
    val minAmountLimited: Int = 0,
    val residueLimited: Int = 0,
) : Serializable {
    val shareBackFeeFormat: String = shareBackFee.toYuanString()
    val yesterdayShareIncomeFormat: String = yesterdayShareIncome.toYuanString()
    val totalShareIncomeFormat: String = totalShareIncome.toYuanString()
    /**
     * residueLimited has no formatted counterpart here, so it stays a raw Int.
     */
    val minAmountLimitedFormat: String = minAmountLimited.toYuanString()
}
