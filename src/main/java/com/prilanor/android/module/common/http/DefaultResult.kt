/*
 * Serializable wrapper holding one response payload, with a fixed serialVersionUID for stable
 * serialization.
 */
package com.prilanor.android.module.common.http

import java.io.Serializable

/**
 *    desc   : 默认返回值模型数据
 **/
data class DefaultResult<T : Serializable>(val data: T) : Serializable {
    companion object {
        private const val serialVersionUID: Long = -11L
    }
}
