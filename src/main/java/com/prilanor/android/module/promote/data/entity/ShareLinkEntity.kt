/*
 * Serializable holder for one share link, empty by default.
 */
package com.prilanor.android.module.promote.data.entity

import java.io.Serializable

data class ShareLinkEntity(
    val link: String? = ""
) : Serializable
