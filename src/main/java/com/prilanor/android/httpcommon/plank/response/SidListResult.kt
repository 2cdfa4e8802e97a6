/*
 * Serializable wrapper holding a sid, a decoded list and the optional extra string, built by
 * ResponseSidArrayCallback.
 */
package com.prilanor.android.httpcommon.plank.response

import java.io.Serializable

data class SidListResult<T : Serializable>(
    val sid: String,
    val data: List<T>,
    val extra: String?
) : Serializable {

    companion object {
        private const val serialVersionUID = -11L
    }
}
