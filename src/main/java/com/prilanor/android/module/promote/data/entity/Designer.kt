/*
 * Holds a nullable id and avatar string as one Serializable value.
 */
package com.prilanor.android.module.promote.data.entity

import java.io.Serializable

data class Designer(
    val id: String?,
    val avatar: String?,
) : Serializable
