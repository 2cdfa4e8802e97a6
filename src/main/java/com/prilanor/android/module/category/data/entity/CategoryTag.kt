/*
 * Serializable id and name pair for a category tag; both may be null.
 */
package com.prilanor.android.module.category.data.entity

import java.io.Serializable

data class CategoryTag(
    val id: String?,
    val name: String?
) : Serializable
