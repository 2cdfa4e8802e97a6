/*
 * Response to an effect request: optional task ids and a delay value.
 */
package com.prilanor.android.media.ui.modul.tpl.v2.data.entity

import com.prilanor.android.module.common.data.entity.BaseEntity

class SingleEffectTaskEntity(
    val taskIds: List<String>? = null,
    val delay: Long,
) : BaseEntity {
}
