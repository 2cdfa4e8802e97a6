/*
 * Serializable record of a version string plus an optional material list.
 */
package com.prilanor.android.media.ui.modul.tpl.v2.cloudrender.entity

import java.io.Serializable

data class ExtraDto(
    val _version: String,
    val materialList: List<MaterialEntity>? = null
) : Serializable
