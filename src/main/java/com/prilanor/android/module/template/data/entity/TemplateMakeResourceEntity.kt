/*
 * Immutable record of four non-null strings, made Serializable so it can be passed through Java
 * serialization.
 */
package com.prilanor.android.module.template.data.entity

import java.io.Serializable

data class TemplateMakeResourceEntity(
    val id: String,
    val encryptCipher: String,
    val footageUrl: String,
    val footageHash: String
) : Serializable
