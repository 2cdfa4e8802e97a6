/*
 * Bundles a list of PromoteEntity items with an integer position as one Serializable value.
 */
package com.prilanor.android.module.promote.data.dto

import com.prilanor.android.module.promote.data.entity.PromoteEntity
import java.io.Serializable

data class PreviewOpenParams(val previews: List<PromoteEntity>, val position: Int) : Serializable
