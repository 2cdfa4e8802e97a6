/*
 * Serializable wrapper around a single data payload, built by ResponseDefaultCallback on success.
 */
package com.prilanor.android.httpcommon.plank.response

import java.io.Serializable

data class DefaultResult<T : java.io.Serializable>(
    val data: T
) : Serializable {

    companion object {
        private const val serialVersionUID = -11L
    }
}
