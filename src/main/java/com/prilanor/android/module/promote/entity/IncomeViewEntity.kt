/*
 * Represents a list row as either an income item or a summary header.
 */
package com.prilanor.android.module.promote.entity

import com.prilanor.android.module.promote.data.entity.IncomeItemEntity
import java.io.Serializable

data class IncomeViewEntity(
    val itemData: IncomeItemEntity? = null,
    val headData: IncomeSummaryEntity? = null) : Serializable{
    /**
     * A row with both fields set still counts as a header.
     */
    val isHead = headData != null
}
