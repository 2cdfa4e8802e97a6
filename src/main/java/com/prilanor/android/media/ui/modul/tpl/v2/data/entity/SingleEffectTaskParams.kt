/*
 * Serializable parameters for one effect task, keyed by source id and file hash.
 */
package com.prilanor.android.media.ui.modul.tpl.v2.data.entity

import java.io.Serializable

data class SingleEffectTaskParams(
    val srcId: String,
    val type: String,
    val fileHash: String,
    val url: String,
    val extra: Map<String, Any>
) : Serializable {

    /**
     * Exact case-sensitive matches; at most one of these flags is true.
     */
    val isHeadSegment get() = type == "headSegment"

    val isVideoSegment get() = type == "videoSegment"

    val isCombinationEffect get() = type == "combinationEffect"
}
