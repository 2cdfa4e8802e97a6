/*
 * Serializable wrapper grouping several effect task parameter entries.
 */
package com.prilanor.android.media.ui.modul.tpl.v2.data.entity

import java.io.Serializable

data class SingleEffectTaskGroupParams(
    val effectInfos: List<SingleEffectTaskParams>
) : Serializable
