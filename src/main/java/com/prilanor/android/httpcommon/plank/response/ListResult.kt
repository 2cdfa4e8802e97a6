/*
 * Serializable wrapper holding a decoded list and the optional extra string, built by
 * ResponseArrayCallback.
 */
package com.prilanor.android.httpcommon.plank.response

import java.io.Serializable

data class ListResult<T: Serializable>(
    val data: List<T>,
    val extra: String?
) : Serializable {

    companion object {
        private const val serialVersionUID = -11L
    }
}
