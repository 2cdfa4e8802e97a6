/*
 * Serializable name and id pair, both defaulting to empty strings.
 */
package com.prilanor.android.module.promote.entity

import java.io.Serializable

data class PromoteCategory(
    val name : String = "",
    val id : String = ""
) : Serializable
