/*
 * Wraps an item or a summary; isHead is true whenever headData is non-null, even if itemData is
 * set.
 */
package com.prilanor.android.module.promote.data.entity

import java.io.Serializable

data class IncomeViewEntity(
    val itemData: IncomeItemEntity? = null,
    val headData: IncomeSummaryEntity? = null
) : Serializable {
    val isHead = headData != null
}
