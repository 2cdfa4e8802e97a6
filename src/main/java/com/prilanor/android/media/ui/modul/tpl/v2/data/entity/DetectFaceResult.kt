/*
 * Face detection result holding face rectangle integers, pupil strings and pose strings.
 */
package com.prilanor.android.media.ui.modul.tpl.v2.data.entity

import com.prilanor.android.module.common.data.entity.BaseEntity

data class DetectFaceResult(
    val FaceRectangles: List<Int>,
    val Pupils: List<String>,
    val PoseList: List<String>,
) : BaseEntity
