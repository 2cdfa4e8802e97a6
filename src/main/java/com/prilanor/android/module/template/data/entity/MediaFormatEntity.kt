/*
 * Carries a single portrait flag for a restraint's media, which is false when not supplied. The
 * BaseEntity lookups delegate to EntityValues with this entity.
 */
package com.prilanor.android.module.template.data.entity

import com.prilanor.android.module.common.data.entity.BaseEntity
import com.prilanor.android.module.common.data.entity.EntityValues

data class MediaFormatEntity(
    val needPortrait: Boolean = false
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
