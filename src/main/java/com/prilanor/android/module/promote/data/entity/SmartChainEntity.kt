/*
 * Serializable record of a project link with its hash id and extra link data.
 */
package com.prilanor.android.module.promote.data.entity

import java.io.Serializable

data class SmartChainEntity(
        val project: String? = "",
        val link: String? = "",
        val hash_id: String? = "",
        val link_data: Map<String, Serializable>? = null
) : Serializable
