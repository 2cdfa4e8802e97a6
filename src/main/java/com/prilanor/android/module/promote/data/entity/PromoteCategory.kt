/*
 * Holds a category name and id, both defaulting to empty strings.
 */
package com.prilanor.android.module.promote.data.entity

import java.io.Serializable

data class PromoteCategory(
    val name: String = "",
    val id: String = "",
) : Serializable
