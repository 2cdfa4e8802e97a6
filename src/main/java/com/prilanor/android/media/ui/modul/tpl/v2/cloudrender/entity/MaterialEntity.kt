/*
 * Serializable material; a null type simply reports not a head segment.
 */
package com.prilanor.android.media.ui.modul.tpl.v2.cloudrender.entity

import java.io.Serializable

data class MaterialEntity(
    val type: String? = null,
) : Serializable {

    val isHeadSegment get() = type == "headSegment"

}
