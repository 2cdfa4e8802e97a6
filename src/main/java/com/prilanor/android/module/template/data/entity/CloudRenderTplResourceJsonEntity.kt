/*
 * Describes one template resource with nullable strings and a list of RestraintEntity entries. As
 * a data class, its equality and copy cover all six properties, and its BaseEntity lookups
 * delegate to EntityValues.
 */
package com.prilanor.android.module.template.data.entity

import com.prilanor.android.module.common.data.entity.BaseEntity
import com.prilanor.android.module.common.data.entity.EntityValues

data class CloudRenderTplResourceJsonEntity(
    val id: String? = null,
    val editable: String? = null,
    val source: String? = null,
    val metadata: String? = null,
    val templateType: String? = null,
    var restraint: List<RestraintEntity>? = null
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
