/*
 * Serializable category record holding its tags; every field may be null.
 */
package com.prilanor.android.module.category.data.entity

import java.io.Serializable

data class CategoryEntity(

    val id: String?,
    val isIntro: Int?,
    val name: String?,
    val tags: List<CategoryTag>?,
    val type: String?
) : Serializable
