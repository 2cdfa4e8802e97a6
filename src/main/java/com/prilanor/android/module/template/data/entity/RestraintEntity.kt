/*
 * Describes one restraint that points at a source by srcId and may nest a MediaFormatEntity. The
 * BaseEntity lookups delegate to EntityValues.
 */
package com.prilanor.android.module.template.data.entity

import com.prilanor.android.module.common.data.entity.BaseEntity
import com.prilanor.android.module.common.data.entity.EntityValues

data class RestraintEntity(
    val srcId: String? = null,
    val type: String? = null,
    val mediaFormat: MediaFormatEntity? = null,
    val effectNum: Int? = 0
) : BaseEntity {
    override fun getStringValue(key: String): String {
        return EntityValues.getStringOrEmpty(this, key)
    }

    override fun isValueTrue(value: Int): Boolean {
        return EntityValues.isValueOne(this, value)
    }

    override fun isValueTrue(key: String): Boolean {
        return EntityValues.isStringValueTrue(this, key)
    }
}
